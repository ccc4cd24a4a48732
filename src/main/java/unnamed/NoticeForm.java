/*
 * Lists the notices of one category from a server and shows the one selected. The constructor
 * shows a waiting screen, fetches up to ten ids and titles with loadList, and then shows itself. A
 * caller polls handleCommand: OK fetches the selected notice's label and text with loadNotice, and
 * any other command returns to the previous screen. Both requests go through the shared Endpoint,
 * setting its query before building an HttpClient.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;

public class NoticeForm extends BaseForm {

    private Endpoint session;

    private StringItem contentItem;

    private ChoiceGroup choices;

    private long categoryId;

    private long[] noticeIds;

    private boolean loaded;

    public NoticeForm(Endpoint session, long categoryId) throws Exception {
        super(session.midlet, "公告", true);
        this.session = session;
        this.categoryId = categoryId;

        contentItem = new StringItem("", "");
        showWaiting(null);
        append(contentItem);
        choices = new ChoiceGroup("", Choice.EXCLUSIVE);
        append(choices);
        // A capacity of ten limits both the count asked of the server and the number of ids
        // stored.
        noticeIds = new long[10];

        addCommand(cancelCommand);
        addCommand(okCommand);

        loaded = loadList();
    }

    public boolean loadNotice() {
        session.query = "getnotice.do";
        HttpClient client = new HttpClient(session);
        try {
            DataOutput output = client.openOutput();
            // With nothing selected, getSelectedIndex returns -1 and Math.max falls back to the
            // first id.
            output.writeLong(noticeIds[Math.max(0, choices.getSelectedIndex())]);

            DataInput input = client.openInput();
            int resultCode = input.readInt();
            // A negative result code leaves the shown notice unchanged, yet the method still
            // returns true.
            if (resultCode >= 0) {
                contentItem.setLabel(input.readUTF());
                contentItem.setText(input.readUTF());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(e.getMessage());
            return false;
        } finally {
            // The connection is closed and the form shown again even after a failure, once any
            // alert has been dismissed.
            client.close();
            showSelf();
        }
        return true;
    }

    public boolean loadList() {
        session.query = "listnotice.do";
        HttpClient client = new HttpClient(session);
        try {
            DataOutput output = client.openOutput();
            output.writeLong(categoryId);
            output.writeInt(noticeIds.length);

            DataInput input = client.openInput();
            int resultCode = input.readInt();
            System.out.println(resultCode);
            if (resultCode < 0) {
                return false;
            }
            // If the server sends more than ten entries, only the first ten are read.
            int count = Math.min(noticeIds.length, input.readInt());
            for (int i = 0; i < count; i++) {
                noticeIds[i] = input.readLong();
                choices.append(input.readUTF(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(e.getMessage());
            return false;
        } finally {
            client.close();
            showSelf();
        }
        return true;
    }

    public void onEnter() throws Exception {
    }

    public boolean handleCommand() throws Exception {
        // Returning false tells the caller to drop the form; true means it should keep polling.
        if (!loaded)
            return false;
        if (pendingCommand == null) {
            return true;
        }
        try {
            if (pendingCommand == okCommand) {
                showWaiting(null);
                loaded = loadNotice();
                // A failed load clears loaded, so every later call returns false at once.
                return loaded != false;
            } else {
                returnToPrevious();
                return false;
            }
        } finally {
            pendingCommand = null;
        }
    }

}
