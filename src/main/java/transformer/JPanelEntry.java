package transformer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import transformer.tasks.Task;

/**
 * Shows one task: its name, its files and its state.
 */
public class JPanelEntry extends JPanel {

	public Task task;

	private JLabel jLabelName = new JLabel();

	private JLabel jLabelFiles = new JLabel();

	/**
	 * Package-private so the list, and tests, can read the shown state.
	 */
	JLabel jLabelState = new JLabel();

	public JPanelEntry(Task task) {
		this.task = task;
		setLayout(new BorderLayout(10, 0));
		setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		jLabelName.setText(task.name);
		jLabelName.setFont(jLabelName.getFont().deriveFont(Font.BOLD));
		// Built once, so later changes to the task's files show only after the entry is rebuilt.
		jLabelFiles.setText(task.xmlFile + " + " + task.xslFile + " \u2192 " + task.outputFile);
		add(jLabelName, BorderLayout.NORTH);
		add(jLabelFiles, BorderLayout.CENTER);
		add(jLabelState, BorderLayout.EAST);
	}

	/**
	 * Shows the task's state: running, OK or its number of errors.
	 */
	void setState(String state) {
		jLabelState.setText(state);
	}

	/**
	 * Highlights the entry when it is selected.
	 */
	void setSelected(boolean selected) {
		// Takes both colours from the look and feel, so selection matches Swing's own lists.
		setBackground(selected ? UIManager.getColor("List.selectionBackground") : UIManager.getColor("Panel.background"));
	}

	/**
	 * Keeps the entry at its own height in the list.
	 */
	@Override
	public Dimension getMaximumSize() {
		// BoxLayout stretches children up to their maximum size. Capping only the height lets
		// entries fill the width without spreading over the free space.
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}
}
