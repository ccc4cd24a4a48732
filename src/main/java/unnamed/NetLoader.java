/*
 * Uploads one score and then shows a ranking, in two phases. start initialises whichever screen is
 * current. Each call to process lets that screen handle input and returns true while it is still
 * busy. After login, the user id and password are sent with the ladder id and score to addscore.do
 * or updatescore.do, using a private copy of the Endpoint. On success, a RankingForm for the same
 * ladder and user takes over until it finishes, while succeeded records whether login worked.
 */
package unnamed;

import java.io.DataOutput;

public class NetLoader {

   private long ladderId;

   private int score;

   /**
    * The ranking screen. It is non-null only from a successful upload until the ranking finishes.
    */
   private RankingForm nextRequest;

   public boolean succeeded;

   /**
    * The login screen. It becomes null once login and upload end, which moves process to the
    * ranking branch.
    */
   private LoginScreen request;

   /**
    * Copied from the login screen after login and written into the upload body.
    */
   private long sessionId;

   private String token;

   private Endpoint config;

   /**
    * When true, submitScore uses addscore.do; when false, updatescore.do.
    */
   private boolean isNewScore;

   public NetLoader(Endpoint config, long ladderId, int score) throws Exception {
      this(config, ladderId, score, true);
   }

   public NetLoader(Endpoint config, long ladderId, int score, boolean isNewScore)
         throws Exception {
      // A copy, so that setting query in submitScore leaves the caller's Endpoint unchanged.
      this.config = config.copy();

      this.ladderId = ladderId;
      this.score = score;
      this.isNewScore = isNewScore;

      request = new LoginScreen(this.config, "上传成绩", false);
   }

   public boolean submitScore() {
      // query follows path directly, so path "/" gives a URL ending in "/addscore.do".
      config.query = isNewScore ? "addscore.do" : "updatescore.do";
      HttpClient http = new HttpClient(config);

      try {
         // The request body is user id (long), password (UTF), ladder id (long), score (int). A
         // non-negative reply int means success.
         DataOutput os = http.openOutput();

         os.writeLong(sessionId);
         os.writeUTF(token);

         os.writeLong(ladderId);
         os.writeInt(score);

         return http.openInput().readInt() >= 0;
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         // close runs after success, failure and exception alike.
         http.close();
      }

      return false;
   }

   public void start() throws Exception {
      if (request != null) {
         request.initForm();
      }

      if (nextRequest != null) {
         nextRequest.onStart();
      }
   }

   public boolean process() throws Exception {

      if (request != null) {
         // 输入用户名和密码
         boolean submitting = request.submit();
         // The login screen is still handling input, so keep it and report work in progress.
         if (submitting) {
            return true;
         }

         succeeded = request.loggedIn;
         if (!succeeded) {
            return false;
         }

         sessionId = request.userId;
         token = request.password;

         // 提交 成绩到 服务器
         boolean submitted = score <= 0 || submitScore();
         // A score of zero or less skips the upload and counts as success.
         if (!submitted) {
            // The alert is shown before the login fields are released.
            request.showAlert("上传成绩失败");
         }

         request.releaseFields(true);
         request = null;

         System.gc();

         // On failure neither screen remains, so every later process call returns false.
         if (submitted) {
            nextRequest = new RankingForm(config, ladderId, sessionId);
            nextRequest.onStart();
         }

         return submitted;
      } else if (nextRequest != null) {
         boolean processing = nextRequest.handleCommand();
         if (processing) {
            return true;
         }

         // 显示 排行榜

         nextRequest.returnToPrevious();
         // The ranking is done: return to the previous screen, release this one and drop the
         // reference.
         nextRequest.releaseScreen(true);
         nextRequest = null;

         System.gc();

         return false;
      }

      return false;
   }

   /**
    * Passes closing through to whichever screen is still held.
    */
   public void release(boolean closing) {
      if (request != null) {
         request.releaseFields(closing);
      }

      if (nextRequest != null) {
         nextRequest.releaseScreen(closing);
      }
   }

}
