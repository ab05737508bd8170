/*
 * Builds a modal dialog that shows the parent frame's title in bold above a fixed text from the
 * language file, with an OK button that disposes it.
 */
package transformer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import transformer.lang.L;

/**
 * Shows the program's name, taken from the parent's title, and a short text.
 */
public class JDialogAbout extends JDialog {

	private JLabel jLabelName = new JLabel();

	private JLabel jLabelText = new JLabel(L.get("ABOUT_TEXT"));

	private JButton jButtonOk = new JButton(L.get("OK"));

	public JDialogAbout(Frame parent) {
		super(parent, L.get("MENU_ABOUT"), true);
		// The parent must not be null, because its trimmed title becomes the program name shown
		// here.
		jLabelName.setText(parent.getTitle().trim());
		jLabelName.setFont(jLabelName.getFont().deriveFont(Font.BOLD, 16f));
		JPanel jPanelText = new JPanel(new BorderLayout(0, 10));
		jPanelText.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanelText.add(jLabelName, BorderLayout.NORTH);
		jPanelText.add(jLabelText, BorderLayout.CENTER);
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButtons.add(jButtonOk);
		getContentPane().add(jPanelText, BorderLayout.CENTER);
		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		jButtonOk.addActionListener(evt -> dispose());
		// Packing comes before centring on the parent, so the placement uses the dialog's final
		// size.
		pack();
		setLocationRelativeTo(parent);
	}
}
