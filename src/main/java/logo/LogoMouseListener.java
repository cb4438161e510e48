/*
 * Forwards mouse events to the Logo that fired them: hovering toggles the marked background,
 * button 1 clicks call leftClick, and any other button calls rightClick.
 */
package logo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LogoMouseListener extends MouseAdapter {
	@Override
	public final void mouseEntered(MouseEvent e) {
		((Logo)e.getSource()).setMarked(true);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((Logo)e.getSource()).setMarked(false);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			((Logo)e.getSource()).leftClick(e.getX(), e.getY());
		} else {
			((Logo)e.getSource()).rightClick(e.getX(), e.getY());
		}
	}
}
