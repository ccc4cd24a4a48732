/*
 * Wraps a MIDP HttpConnection for one binary POST to the endpoint. The caller writes the request
 * body through the stream from openOutput, then reads the reply through openInput, which rejects
 * any status other than 200. close releases all three resources and nulls them, which the guards
 * in both open methods need before the next exchange. Every failure closes first and rethrows one
 * IOException with a fixed message.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * One POST exchange at a time: openOutput, then openInput, then close before the next request.
 */
public class HttpClient {

	private HttpConnection connection;
	private DataOutputStream output;
	private DataInputStream input;

	private Endpoint endpoint;

	public HttpClient(final Endpoint anEndpoint) {
		super();
		endpoint = anEndpoint;
	}

	public void close() {
		System.out.println("net.PullHttp.close");
		// Each resource is closed in its own try so one failure does not leave the others open,
		// and each field is nulled regardless so openOutput's guard passes next time.
		if (connection != null) {
			try {
				connection.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		connection = null;
		if (input != null) {
			try {
				input.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		input = null;
		if (output != null) {
			try {
				output.close();
			}
			catch (Exception e) {
				// ignore possible IOException
			}
		}
		output = null;
		System.gc();
	}

	public DataOutput openOutput()
		throws Exception {
		try {
			// A non-null connection means an exchange is still open; close must run first.
			if (connection != null)
				throw new IllegalStateException();

			System.out.print("net.PullHttp.request ");
			System.out.print(endpoint.getEffectiveHostPort());
			System.out.print(' ');
			System.out.println(endpoint.buildUrl("http"));

			// The third argument asks for timeout exceptions, which surface through the catch as
			// the generic IOException.
			connection = (HttpConnection)Connector.open(endpoint.buildUrl("http"), Connector.READ_WRITE, true);
			connection.setRequestMethod(HttpConnection.POST);
			// The header carries getHostPort, while the line printed above shows
			// getEffectiveHostPort.
			connection.setRequestProperty("X-Online-Host", endpoint.getHostPort());
			connection.setRequestProperty("Content-Type", "application/binary");

			output = ((OutputConnection)connection).openDataOutputStream();
			return output;
		}
		catch (Exception e) {
			close();
                        e.printStackTrace();
			// The connection may already be made here, so a refused one fails as in openInput.
			throw new IOException("无法连接服务器！");
		}
	}

	public DataInput openInput()
		throws Exception {
		try {
			if (connection == null)
				throw new IllegalStateException();

			System.out.println("net.PullHttp.response");
			// The input stream is opened before the status is read, so the request body is
			// finished and sent at this point.
			input = ((InputConnection)connection).openDataInputStream();

			final int code = connection.getResponseCode();
			// The code and message only reach printStackTrace; the caller sees the fixed message
			// from the catch.
			if (HttpConnection.HTTP_OK != code)
				throw new IOException(String.valueOf(code) + connection.getResponseMessage());

			return input;
		}
		catch (Exception e) {
			close();
			e.printStackTrace();
                        throw new IOException("无法连接服务器！");
		}
	}
}
