/*
 * Reads a UTF string and a short-prefixed count of SkillTemplate records, each loading itself from
 * the stream, then serves the text and the records by index.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class DataTable {
   private char[] chars;
   public SkillTemplate[] records;

   public final void read(DataInputStream stream) throws IOException {
      this.chars = stream.readUTF().toCharArray();
      short size = stream.readShort();
      this.records = new SkillTemplate[size];

      for(int i = 0; i < size; ++i) {
         this.records[i] = new SkillTemplate();
         this.records[i].load(stream);
      }

   }

   public final String getText() {
      return new String(this.chars);
   }

   /**
    * An index outside 0 to length-1 yields null instead of throwing.
    */
   public final SkillTemplate getRecord(int index) {
      if (index >= 0 && index < this.records.length) {
         return this.records[index];
      } else {
         return null;
      }
   }
}
