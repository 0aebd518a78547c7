/*
 * Subclass of CryptoException that only forwards its message and wrapped exception.
 */
package app.crypto;

public final class CryptoSetupException extends CryptoException {
    public CryptoSetupException(String message, Exception exception) {
        super(message, exception);
    }
}
