/*
 * Lets a frame receive a Logo's left clicks instead of the link.
 */
package logo;

public interface LogoUser {
	public void leftClick(int x, int y);
}
