/*
 * Loads stat modifier entries from a stream and applies them to stat data; each entry holds a stat
 * index, a subtract flag, a percent flag and an amount, with percent amounts in thousandths.
 * mergeInto folds entries into a running Vector, describe renders such a Vector as text, and
 * applyDeductions and applyModifiers change int arrays indexed by stat. The static helpers do
 * nothing when the source or its modifiers is null.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class StatModifiers {
   private CellInfo[] modifiers;

   /**
    * Entries follow only when the leading boolean is true; otherwise modifiers keeps its old
    * value, null on a new object. The count is a signed byte, so a negative count makes the
    * allocation throw.
    */
   public final void read(DataInputStream stream) throws IOException {
      if (stream.readBoolean()) {
         byte size = stream.readByte();
         this.modifiers = new CellInfo[size];

         for(int i = 0; i < size; ++i) {
            this.modifiers[i] = new CellInfo();
            this.modifiers[i].type = stream.readByte();
            this.modifiers[i].subtract = stream.readBoolean();
            this.modifiers[i].percent = stream.readBoolean();
            this.modifiers[i].value = stream.readInt();
         }
      }

   }

   public final CellInfo[] getModifiers() {
      return this.modifiers;
   }

   /**
    * Entries match on type and percent flag. A match with the same subtract flag adds the amount
    * and one with the opposite flag subtracts it, so a stored (type 3, add, 50) merged with (type
    * 3, subtract, 20) gives 30; entries with no match are added as copies.
    */
   public static void mergeInto(Vector stats, StatModifiers source) {
      if (source != null) {
         CellInfo[] modifiers;
         if ((modifiers = source.modifiers) != null) {
            for(int i = 0; i < modifiers.length; ++i) {
               CellInfo newCell = modifiers[i];
               boolean exists = false;

               int j;
               CellInfo ci;
               for(j = 0; j < stats.size(); ++j) {
                  if ((ci = (CellInfo)stats.elementAt(j)).type == newCell.type && ci.percent == newCell.percent) {
                     if (ci.subtract == newCell.subtract) {
                        ci.value += newCell.value;
                     } else {
                        ci.value -= newCell.value;
                     }

                     exists = true;
                     break;
                  }
               }

               if (!exists) {
                  (ci = new CellInfo()).type = newCell.type;
                  ci.subtract = newCell.subtract;
                  ci.percent = newCell.percent;
                  ci.value = newCell.value;
                  stats.addElement(ci);
               }
            }
         }
      }

   }

   /**
    * Percent amounts are shown in whole percent, truncated, so 125 prints as +12%; zero amounts
    * print nothing, negatives carry their own minus sign, and there is no separator between
    * entries.
    */
   public static String describe(Vector stats) {
      StringBuffer sb = new StringBuffer();

      for(int i = 0; i < stats.size(); ++i) {
         CellInfo ci;
         GameData gd;
         if ((ci = (CellInfo)stats.elementAt(i)).percent) {
            if (ci.value > 0) {
               gd = GameMain.saveManager;
               sb.append(new StringBuffer(String.valueOf(gd.header.getName(ci.type))).append("+").append(ci.value / 10).append("%").toString());
            } else if (ci.value < 0) {
               gd = GameMain.saveManager;
               sb.append(new StringBuffer(String.valueOf(gd.header.getName(ci.type))).append(ci.value / 10).append("%").toString());
            }
         } else if (ci.value > 0) {
            gd = GameMain.saveManager;
            sb.append(new StringBuffer(String.valueOf(gd.header.getName(ci.type))).append("+").append(ci.value).toString());
         } else if (ci.value < 0) {
            gd = GameMain.saveManager;
            sb.append(new StringBuffer(String.valueOf(gd.header.getName(ci.type))).append(ci.value).toString());
         }
      }

      return sb.toString();
   }

   /**
    * Uses only subtract entries whose stat header.isSolid accepts; a percent entry scales the
    * stat's formula result over values, so a base of 400 and an amount of 50 deduct 20.
    */
   public static void applyDeductions(int[] values, StatModifiers source) {
      if (source != null) {
         CellInfo[] modifiers;
         if ((modifiers = source.modifiers) != null) {
            for(int i = 0; i < modifiers.length; ++i) {
               CellInfo ci;
               MapData2 hd;
               if ((ci = modifiers[i]).subtract && (hd = GameMain.saveManager.header).isSolid(ci.type)) {
                  int deduction;
                  if (ci.percent) {
                     int formulaValue;
                     deduction = (formulaValue = TextFormula.format(values, null, hd.getLabel(ci.type))) * ci.value / 1000;
                  } else {
                     deduction = ci.value;
                  }

                  values[ci.type] -= deduction;
               }
            }

         }
      }
   }

   /**
    * Adds non-subtract entries to statsB and takes subtract entries from it. Percent bases come
    * from the formula over statsA for solid stats and otherwise from statsA plus statsB: 100 and
    * 20 with an amount of 250 give 30. Entries apply in order, so a later entry sees the earlier
    * changes.
    */
   public static void applyModifiers(int[] statsA, int[] statsB, StatModifiers source) {
      if (source != null) {
         CellInfo[] modifiers;
         if ((modifiers = source.modifiers) != null) {
            for(int i = 0; i < modifiers.length; ++i) {
               CellInfo ci;
               int factor;
               if (!(ci = modifiers[i]).subtract) {
                  if (ci.percent) {
                     GameData gd;
                     MapData2 hd;
                     if ((hd = (gd = GameMain.saveManager).header).isSolid(ci.type)) {
                        int formulaValue;
                        factor = (formulaValue = TextFormula.format(statsA, null, hd.getLabel(ci.type))) * ci.value / 1000;
                     } else {
                        factor = (statsA[ci.type] + statsB[ci.type]) * ci.value / 1000;
                     }

                     statsB[ci.type] += factor;
                  } else {
                     factor = ci.value;
                     statsB[ci.type] += factor;
                  }
               } else if (ci.percent) {
                  GameData gd;
                  MapData2 hd;
                  if ((hd = (gd = GameMain.saveManager).header).isSolid(ci.type)) {
                     int formulaValue;
                     factor = (formulaValue = TextFormula.format(statsA, null, hd.getLabel(ci.type))) * ci.value / 1000;
                  } else {
                     factor = (statsA[ci.type] + statsB[ci.type]) * ci.value / 1000;
                  }

                  statsB[ci.type] -= factor;
               } else {
                  factor = ci.value;
                  statsB[ci.type] -= factor;
               }
            }

         }
      }
   }
}
