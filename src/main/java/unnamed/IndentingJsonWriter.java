/*
 * JSON writer that pretty-prints by tracking nesting depth in level. indent and unIndent change
 * the depth, and nextItem starts a new line followed by the configured indent string repeated once
 * per level.
 */
package unnamed;

public final class IndentingJsonWriter extends JsonWriterBase {
   public int level;
   public final BaseJson json;

   public IndentingJsonWriter(JsonOutput out, BaseJson json) {
      super(out);
      this.json = json;
   }

   @Override
   public void indent() {
      this.setWritingFirst(true);
      ++this.level;
   }

   @Override
   public void nextItem() {
      // Example: at level 2 this prints a newline and then the indent string twice.
      int i = 0;
      this.setWritingFirst(false);
      this.print("\n");

      for (int count = this.level; i < count; ++i) {
         this.print(this.json.getConfiguration().getPrettyPrintIndent());
      }

   }

   @Override
   public void nextItemIfNotFirst() {
      // The first item after indent gets no line break; only the items after it are put on new
      // lines.
      if (this.isWritingFirst()) {
         this.setWritingFirst(false);
      } else {
         this.nextItem();
      }

   }

   @Override
   public void space() {
      this.printChar(' ');
   }

   @Override
   public void unIndent() {
      --this.level;
   }
}
