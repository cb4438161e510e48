import javax.swing.JFrame;

import logo.Logo;

/**
 * Shows a Logo in a frame. Arguments: the mode (0 to 3) and the link that a left click opens.
 */
public class LogoExample {
	public static void main(String[] args) throws Exception {
		JFrame frame = new JFrame("Logo");
		frame.add(new Logo(frame, Integer.parseInt(args[0]), args[1]));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(200, 200);
		frame.setVisible(true);
	}
}
