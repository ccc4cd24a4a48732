/*
 * Collects a user name, password and phone number, sends them to the server to log in or register,
 * and remembers them on the device. The constructor preloads the last saved values from record 1
 * of the net.UserEntry record store. initForm builds the text fields from those values, and submit
 * reads the fields back and posts them over HttpClient. On success submit stores the user id and
 * rewrites record 1. releaseFields drops the field references, so a later initForm recreates the
 * fields from the saved strings.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class LoginScreen extends BaseForm {

	private static final Command loginCommand = new Command("登入",
			Command.OK, 1);
	private static final Command registerCommand = new Command("注册",
			Command.OK, 1);
	private Endpoint session;
	public String userName = "";
	public String password = "";
	public String phone = "";
	public boolean loggedIn;
	public long userId;
	private TextField userNameField;
	private TextField passwordField;
	private TextField phoneField;

	public LoginScreen(Endpoint session, String message, boolean enableCancel)
			throws Exception {
		super(session.midlet, "登入/注册", enableCancel);
		this.session = session;
		append(message);
		// Record 1 holds three UTF strings in the order name, password, phone. An empty store
		// leaves the empty-string defaults in place.
		RecordStore rs = RecordStore.openRecordStore("net.UserEntry",true);
		if (rs.getNumRecords() > 0) {
			DataInput in = new DataInputStream(new ByteArrayInputStream(rs
					.getRecord(1)));
			userName = in.readUTF();
			password = in.readUTF();
			phone = in.readUTF();
		}
		rs.closeRecordStore();
	}

	public void initForm() throws Exception {
		// This guard makes repeated calls only redisplay the form, instead of appending a second
		// set of fields and commands.
		if (userNameField == null) {
			userNameField = new TextField("用户名", userName, 6, TextField.ANY);
			passwordField = new TextField("密码", password, 12, TextField.PASSWORD);
			phoneField = new TextField("手机号", phone, 11, TextField.PHONENUMBER);
			append(userNameField);
			append(passwordField);
			append(phoneField);
			addCommand(cancelCommand);
			addCommand(loginCommand);
			addCommand(registerCommand);
		}
		showSelf();
	}

	/**
	 * Returns true to keep the form open when no command is pending or the request failed. Returns
	 * false once login or registration finished, or when the pending command is neither of the
	 * two.
	 */
	public boolean submit() throws Exception {
		if (pendingCommand == null)
			return true;
		if (pendingCommand != loginCommand && pendingCommand != registerCommand)
			return false;

		// collect important data
		showWaiting(null);
		userName = userNameField.getString();
		password = passwordField.getString();
		phone = phoneField.getString();

		// construct the connection
		Endpoint endpoint = session.copy();
		// The query is set on the value returned by session.copy(), not on session itself.
		endpoint.query = pendingCommand == loginCommand ? "verify.do"
				: "register.do";
		HttpClient client = new HttpClient(endpoint);
		try {
			// send the important data
			DataOutput output = client.openOutput();
			output.writeUTF(userName);
			output.writeUTF(password);
			output.writeUTF(phone);

			// get result from the server
			DataInput input = client.openInput();
			int returnCode = input.readInt();
			// Any negative return code becomes an exception, so the catch block reports it as an
			// alert.
			if (returnCode < 0)
				throw new Exception(pendingCommand == loginCommand ? "登入失败"
						: "注册失败");

			// retrieve the important data and save it
			userId = input.readLong();
			loggedIn = true;
			// Credentials are saved only after the server accepted them. Record 1 is added when
			// the store is empty and overwritten otherwise, so the store holds a single record.
			RecordStore rs = RecordStore.openRecordStore("net.UserEntry",true);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream os = new DataOutputStream(baos);
				os.writeUTF(userName);
				os.writeUTF(password);
				os.writeUTF(phone);
				os.flush();
				byte[] buffer = baos.toByteArray();
				if (rs.getNumRecords() <= 0) {
					rs.addRecord(buffer, 0, buffer.length);
				} else {
					rs.setRecord(1, buffer, 0, buffer.length);
				}
			} finally {
				rs.closeRecordStore();
			}

			// after a login, a notice may be available
			if (pendingCommand == loginCommand) {
				// A notice is read only after a login; a registration reply is expected to end
				// after the user id.
				String notice = input.readUTF();
				if (notice != null && notice.length() > 0)
					showAlert(notice);
			}
			returnToPrevious();
			return false;
		} catch (Exception nativeError) {
			// Failures keep the form open by returning true, with the exception message shown in
			// an alert.
			nativeError.printStackTrace();
			showAlert(nativeError.getMessage());
			return true;
		} finally {
			client.close();
			// Cleared on every path, so a later submit without a new command returns true
			// immediately.
			pendingCommand = null;
		}
	}

	public void releaseFields(boolean closing) {
		this.userNameField = null;
		this.passwordField = null;
		this.phoneField = null;
		System.gc();
		if (closing)
			returnToPrevious();
	}

}
