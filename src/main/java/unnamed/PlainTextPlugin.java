package unnamed;

public abstract class PlainTextPlugin {
   /**
    * Plugin key named after HttpPlainText, created once at class load.
    */
   public static final NamedItem PLAIN_TEXT_KEY = NamedItemFactory.create("io.ktor.client.plugins.HttpPlainText");

   public static final NamedItem getPLAIN_TEXT_KEY() {
      return PLAIN_TEXT_KEY;
   }
}
