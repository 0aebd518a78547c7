/*
 * Checked exception that keeps its wrapped exception in its own field, which getCause returns.
 */
package app.crypto;

public class CryptoException extends Exception {
    public final Throwable cause;

    public CryptoException(String message, Exception exception) {
        super(message);
        this.cause = exception;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
