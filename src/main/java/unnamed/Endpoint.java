package unnamed;

import javax.microedition.midlet.MIDlet;

public class Endpoint {

   public MIDlet midlet;

   public String host;

   public int port;

   public String path;

   public String query;

   public String hostOverride;

   public int portOverride;

   public Endpoint(MIDlet midlet) {
      this.host = "";
      this.port = 80;
      this.path = "/";
      this.query = "";
      this.hostOverride = null;
      this.portOverride = -1;

      this.midlet = midlet;
   }

   /**
    * The copy shares the MIDlet and the field values. Strings are immutable, so giving the copy a
    * new query leaves this instance unchanged.
    */
   public Endpoint copy() {
      Endpoint copy = new Endpoint(midlet);

      copy.host = host;
      copy.port = port;
      copy.path = path;
      copy.query = query;
      copy.hostOverride = hostOverride;
      copy.portOverride = portOverride;

      return copy;
   }

   public String getHostPort() {
      StringBuffer buffer = new StringBuffer(host);
      buffer.append(':');
      buffer.append(port);
      return buffer.toString();
   }

   /**
    * An override is used only when it is set. For example, host "a", port 80 and portOverride 8080
    * give "a:8080".
    */
   public String getEffectiveHostPort() {
      StringBuffer buffer = new StringBuffer(hostOverride != null ? hostOverride
            : host);
      buffer.append(':');
      buffer.append(portOverride >= 0 ? portOverride : port);
      return buffer.toString();
   }

   public String buildUrl(String protocol) {
      StringBuffer buffer = new StringBuffer(protocol);
      buffer.append("://");
      buffer.append(hostOverride != null ? hostOverride : host);
      buffer.append(':');
      buffer.append(portOverride >= 0 ? portOverride : port);
      buffer.append(path);
      buffer.append(query);
      return buffer.toString();
   }

   /**
    * Same layout as buildUrl, but always uses host and port and ignores both overrides.
    */
   public String buildDefaultUrl(String protocol) {
      StringBuffer buffer = new StringBuffer(protocol);
      buffer.append("://");
      buffer.append(host);
      buffer.append(':');
      buffer.append(port);
      buffer.append(path);
      buffer.append(query);
      return buffer.toString();
   }

}
