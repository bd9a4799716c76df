/**
 * Construction always fails: the constructor throws an Error, which the RuntimeException handler
 * does not catch.
 */
public class StartupGuard {

    StartupGuard() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ba.<init>(" + ')');
        }
    }
}
