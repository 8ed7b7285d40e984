/*
 * A Throwable that carries a message plus a kind byte that callers can branch on.
 */
package unnamed;

public final class FlaggedException extends Throwable {
	public final byte kind;

	public FlaggedException(String str, byte b) {
		super(str);
		this.kind = b;
	}

	// skips capturing the stack trace
	@Override
	public final Throwable fillInStackTrace() {
		byte kind = this.kind;
		return this;
	}
}
