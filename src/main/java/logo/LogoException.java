/*
 * Checked exception carrying the message for a failed Logo construction.
 */
package logo;

public class LogoException extends Exception {
	public LogoException(String s) {
		super(s);
	}
}
