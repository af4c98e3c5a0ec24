/*
 * Serves a list through sessions; each createSession call starts a new ListSession over the
 * inherited values.
 */
package unnamed;

import java.util.List;

public class ListDataSource extends ListAdapterBase {
    public ListDataSource(List list) {
        super(list);
    }

    @Override
    public Session createSession() {
        Session session = new ListSession(this.values);
        return session;
    }
}
