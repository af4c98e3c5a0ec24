/*
 * Coded exception that passes its id, code and message to CodedException.
 */
package unnamed;

public final class ApiErrorException2 extends CodedException {

    public ApiErrorException2(long id, int code, String message) {
        super(id, code, message);
    }
}
