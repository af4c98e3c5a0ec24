/*
 * Wraps a list, and each createSession call returns a new ListSession over it.
 */
package unnamed;

import java.util.List;

public class ListBackedFactory extends ListAdapterBase {
	public ListBackedFactory ( List list ) {super(list);	}
	
	@Override
	public Session createSession () {
		return new ListSession(list);
	}
}
