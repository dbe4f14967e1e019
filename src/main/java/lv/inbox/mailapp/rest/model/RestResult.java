package lv.inbox.mailapp.rest.model;

/**
 * an immutable container for either REST API operation result or an error
 *
 * @param <T> type of the result
 */
public class RestResult<T> {

    private T result;
    private Exception e;

    public RestResult() {
    }

    public RestResult(T res) {
        this.result = res;
    }

    public RestResult(Exception error) {
        this.e = error;
    }

    public boolean isResult() {
        // A null result counts as no result, so a null passed to the constructor reads the same as
        // the empty case.
        return this.result != null;
    }

    public boolean isError() {
        return this.e != null;
    }

    public boolean isEmpty() {
        return this.result == null && this.e == null;
    }

    public T getResult() {
        return this.result;
    }

    public Exception getException() {
        return this.e;
    }
}
