package transformer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import transformer.interfaces.ITaskListener;
import transformer.lang.L;
import transformer.misc.Utils;
import transformer.tasks.Task;
import transformer.tasks.TaskManager;

/**
 * Shows an entry for each task of the chosen group.
 */
public class JPanelEntryList extends JPanel implements ITaskListener {

	private final JFrameMain frame;

	private String groupFilter = null;

	private final ArrayList<JPanelEntry> entries = new ArrayList<JPanelEntry>();

	private JPanelEntry entrySelected = null;

	/**
	 * The state that each task's entry shows, kept while the filter changes.
	 */
	private final Map<Task, String> states = new WeakHashMap<Task, String>();

	public JPanelEntryList(JFrameMain frame) {
		this.frame = frame;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Shows the tasks of the group; null shows the tasks without a group.
	 */
	public void setGroupFilter(String group) {
		groupFilter = group;
		// Rebuilds from scratch. The selection is dropped because its entry is removed.
		removeAll();
		entries.clear();
		entrySelected = null;
		// Locked because the checker thread walks the same list.
		synchronized (TaskManager.tasks) {
			for (Task task : TaskManager.tasks) {
				// A null filter matches exactly the tasks whose group is null.
				if (Utils.equalsNullSafe(task.group, groupFilter))
					addEntry(task);
			}
		}
		revalidate();
		repaint();
	}

	public String getGroupFilter() {
		return groupFilter;
	}

	public JPanelEntry getEntrySelected() {
		return entrySelected;
	}

	/**
	 * Adds an entry: a click selects it, a double click edits its task.
	 */
	private void addEntry(Task task) {
		final JPanelEntry entry = new JPanelEntry(task);
		// Restores the task's last reported state. A task that has not run yet gets null, which
		// leaves the label empty.
		entry.setState(states.get(task));
		entry.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (entrySelected != null)
					entrySelected.setSelected(false);
				entrySelected = entry;
				entry.setSelected(true);
				frame.setTaskSelected(entry.task);
				// The first click of a double click has already selected the entry. The edit
				// dialog is modal, so this call blocks until it closes.
				if (e.getClickCount() == 2)
					new JDialogEditTask(entry.task, entry.task.group).setVisible(true);
			}
		});
		entries.add(entry);
		add(entry);
	}

	/**
	 * Queues every shown task on the worker.
	 */
	public void runAllVisibleTasks() {
		// Entries holds only the shown tasks, so tasks of other groups are not queued.
		for (JPanelEntry entry : entries)
			frame.workerThread.addTask(entry.task);
	}

	@Override
	public void taskStarted(Task task) {
		setState(task, L.get("RUNNING"));
	}

	@Override
	public void taskFinished(Task task) {
		int errors = task.getErrorsCopy().size();
		setState(task, errors == 0 ? L.get("STATE_OK") : L.get("STATE_ERRORS", errors));
	}

	/**
	 * Also kept for tasks that are not shown, so their state comes back when the filter changes.
	 * Entries are matched by identity.
	 */
	private void setState(Task task, String state) {
		states.put(task, state);
		for (JPanelEntry entry : entries) {
			if (entry.task == task)
				entry.setState(state);
		}
	}
}
