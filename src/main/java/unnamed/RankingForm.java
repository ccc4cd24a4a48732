/*
 * Shows a leaderboard and lets the user switch to another one or open the notice screen. The
 * constructor loads the entries of ladderId at once. When userId is positive it also loads the
 * user's own score and rank, all through requests on the shared session. handleCommand acts as a
 * small state machine driven by pendingCommand. The other and category commands replace the
 * listing with a choice list filled by loadChoices, and ok loads the chosen ladder. The notice
 * command hands control to a NoticeForm, which then receives all later commands. The ready flag
 * records whether the last load succeeded.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

public class RankingForm extends BaseForm {
	private static final Command categoryCommand = new Command("查看分类",
			Command.OK, 1);
	private static final Command otherCommand = new Command("查看其他",
			Command.OK, 1);
	private static final Command noticeCommand = new Command("查看公告",
			Command.OK, 1);
	private Endpoint session;
	private long ladderId;
	/**
	 * These parallel arrays have a fixed capacity of 50 and map a choice index to its ladder id
	 * and completion flag.
	 */
	private long[] ladderIds;
	private boolean[] completeFlags;
	private ChoiceGroup choiceGroup;
	private boolean ready;

	private long userId;
	private NoticeForm nextScreen;

	public RankingForm(Endpoint session, long ladderId, long userId)
			throws Exception {
		super(session.midlet, "排行榜", true);
		this.session = session;
		this.ladderId = ladderId;
		this.userId = userId;
		this.ladderIds = new long[50];
		this.completeFlags = new boolean[50];
		this.addCommand(cancelCommand);
		this.addCommand(otherCommand);
		this.addCommand(noticeCommand);
		// The choice group stays as item 0 of the form, so the clearing loops delete down to size
		// 1 to keep it.
		choiceGroup = new ChoiceGroup("", Choice.EXCLUSIVE);
		this.append(choiceGroup);
		this.showWaiting(null);
		ready = loadRanking();
	}

	public void onStart() throws java.lang.Exception {
	}

	public boolean loadChoices() {
		// The query is set on the shared session itself, so each request overwrites the query left
		// by the previous one.
		session.query = "listgamenode.do";
		HttpClient client = new HttpClient(this.session);
		try {
			DataOutput output = client.openOutput();
			output.writeLong(this.ladderId);
			// The array capacity is sent as the maximum count, and the reply count is clamped to
			// it as well. For example, a reply count of 80 reads only 50 entries.
			output.writeInt(this.ladderIds.length);
			DataInput input = client.openInput();
			int returnCode = input.readInt();
			if (returnCode < 0)
				return false;
			returnCode = Math.min(this.ladderIds.length, input.readInt());
			for (int i = 0; i < returnCode; ++i) {
				this.ladderIds[i] = input.readLong();
				String name = input.readUTF();
				completeFlags[i] = input.readBoolean();
				// Ladders not marked complete get a trailing ellipsis. Selecting one later also
				// enables the category command.
				if (!completeFlags[i])
					name += "...";
				choiceGroup.append(name, null);
			}
			return true;
		} catch (Exception nativeError) {
			nativeError.printStackTrace();
			showAlert(nativeError.getMessage());
			return false;
		} finally {
			client.close();
			// showSelf runs in finally, so the form replaces the waiting display on both success
			// and failure.
			showSelf();
		}
	}

	public boolean loadRanking() {
		try {
			// Get ladder
			session.query = "getladder.do";
			HttpClient client = new HttpClient(this.session);
			try {
				DataOutput output = client.openOutput();
				output.writeLong(this.ladderId);
				// The ints 0 and 10 follow the ladder id. Each returned entry is labelled with its
				// 1-based position; for example, the third entry is labelled 3.
				output.writeInt(0);
				output.writeInt(10);
				DataInput input = client.openInput();

				int returnCode = input.readInt();
				// A negative code returns false without an alert, but the outer finally still
				// shows the form.
				if (returnCode < 0)
					return false;

				returnCode = input.readInt();
				for (int i = 0; i < returnCode; ++i) {
					// entry id, not shown
					input.readLong();
					String name = input.readUTF();
					int score = input.readInt();
					this.append(new StringItem(String.valueOf(i + 1), name
							+ " " + String.valueOf(score) + "\n"));
				}
			} finally {
				client.close();
			}

			// Get rank
			if (this.userId > 0) {
				session.query = "getrank.do";
				client = new HttpClient(this.session);
				try {
					DataOutput output = client.openOutput();
					output.writeLong(this.userId);
					output.writeLong(this.ladderId);
					DataInput input = client.openInput();

					int rank;
					int returnCode = input.readInt();
					System.out.println(returnCode);
					if (returnCode >= 0) {
						this.append(" ");
						rank = input.readInt();
						int score = input.readInt();
						this.append(new StringItem("本人积分", String
								.valueOf(score) + "\n"));

						// A negative rank hides the rank line while the score line is still shown.
						if (rank >= 0)
							this.append(new StringItem("本人名次", String
									.valueOf(rank)));
					}
				} finally {
					client.close();
				}
			}
			return true;
		} catch (Exception nativeError) {
			nativeError.printStackTrace();
			showAlert(nativeError.getMessage());
			return false;
		} finally {
			showSelf();
		}

	}

	public boolean handleCommand() throws Exception {
		// Once the notice screen exists, every command is forwarded to it. The ladder arrays have
		// been nulled by then, so no ladder branch may run.
		if (nextScreen != null)
			return nextScreen.handleCommand();
		if (!ready)
			return false;
		if (pendingCommand == null)
			return true;
		try {
			if (pendingCommand == otherCommand
					|| pendingCommand == categoryCommand) {
				if (pendingCommand == otherCommand)
					this.ladderId = 0;
				showWaiting(null);
				removeCommand(categoryCommand);
				removeCommand(otherCommand);
				removeCommand(noticeCommand);
				// Deletes every item after index 0, so only the choice group remains.
				while (this.size() > 1)
					this.delete(this.size() - 1);
				System.gc();
				addCommand(BaseForm.okCommand);
				ready = loadChoices();
			} else if (pendingCommand == okCommand) {
				// Math.max turns -1 (nothing selected) into 0, so the first listed ladder is used.
				int id = Math.max(0, choiceGroup.getSelectedIndex());
				this.ladderId = this.ladderIds[id];
				showWaiting(null);
				removeCommand(okCommand);
				while (this.size() > 1)
					this.delete(this.size() - 1);
				while (this.choiceGroup.size() > 0)
					this.choiceGroup.delete(this.choiceGroup.size() - 1);
				System.gc();
				// The category command keeps the current ladderId, so loadChoices then lists the
				// entries under the selected ladder.
				if (!completeFlags[id])
					addCommand(categoryCommand);
				addCommand(otherCommand);
				addCommand(noticeCommand);
				ready = loadRanking();
			} else if (pendingCommand == noticeCommand) {
				removeCommand(okCommand);
				removeCommand(categoryCommand);
				removeCommand(otherCommand);
				removeCommand(noticeCommand);
				while (this.size() > 0)
					this.delete(this.size() - 1);
				ladderIds = null;
				completeFlags = null;
				System.gc();
				// The form returns to the previous screen before the NoticeForm is created and
				// entered.
				this.returnToPrevious();
				nextScreen = new NoticeForm(session, userId);
				nextScreen.onEnter();
				return true;
			} else {
				// Any other command, such as cancel, closes the form and returns false.
				this.returnToPrevious();
				return false;
			}
			return ready;
		} finally {
			pendingCommand = null;
		}
	}

	public void releaseScreen(boolean closing) {
		// Nothing is released unless the screen is closing.
		if (closing) {
			this.returnToPrevious();
			System.gc();
		}
	}

}
