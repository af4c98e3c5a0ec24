/*
 * Shared keys and helpers for Ktor response validation: a named item for the HttpCallValidator
 * plugin, the expect-success attribute key, and an install helper that registers
 * CallValidator.PLUGIN with a configuration block.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ExpectSuccess {
   public static final NamedItem VALIDATOR_ITEM = NamedItemFactory.create("io.ktor.client.plugins.HttpCallValidator");
   public static final NamedKey EXPECT_SUCCESS_KEY = new NamedKey("ExpectSuccessAttributeKey");

   public static final ExpectSuccessContext createConfig(RequestBuilder request) {
      return new ExpectSuccessContext(request);
   }

   public static final void install(ClientConfig config, Function1 block) {
      config.install(CallValidator.PLUGIN, block);
   }

   /**
    * Gives the same kind of result as createConfig: a new context on each call.
    */
   public static final ExpectSuccessContext createPluginConfig(RequestBuilder request) {
      return createConfig(request);
   }

   public static final NamedItem getValidatorItem() {
      return VALIDATOR_ITEM;
   }

   public static final NamedKey getExpectSuccessKey() {
      return EXPECT_SUCCESS_KEY;
   }
}
