/**
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex digits. hash packs the
 * characters little-endian into 32-bit words, appends the 0x80 marker and the bit length, then
 * runs each 16-word block through 64 steps made from the four round helpers. Each round helper
 * calls transform, addUnsigned does every addition, and wordToHex formats the four final state
 * words.
 */
public final class Md5 {
   private String hexDigits = "0123456789abcdef";

   /**
    * Emits the bytes lowest first, each as its high then its low hex digit, so 0x12345678 becomes
    * "78563412"; masking with 15 makes the sign fill of the shift irrelevant.
    */
   private String wordToHex(int value) {
      String str = "";

      for(int i = 0; i <= 3; ++i) {
         str = new StringBuffer(String.valueOf(str)).append(this.hexDigits.charAt(value >> (i << 3) + 4 & 15)).append(this.hexDigits.charAt(value >> (i << 3) & 15)).toString();
      }

      return str;
   }

   /**
    * Adds the low 31 bits, then XORs in both sign bits, which gives the same 32-bit result as
    * ordinary int addition, wrapping on overflow.
    */
   private static int addUnsigned(int x, int y) {
      return (x & 0x7fffffff) + (y & 0x7fffffff) ^ x & 0x80000000 ^ y & 0x80000000;
   }

   /**
    * Adds the round function value q, state word a, message word x and constant t, rotates left by
    * s (4 to 23 here, so 32 - s is a valid shift) and adds b.
    */
   private int transform(int q, int a, int b, int x, int s, int t) {
      int sum = addUnsigned(addUnsigned(a, q), addUnsigned(x, t));
      return addUnsigned(sum << s | sum >>> 32 - s, b);
   }

   private int roundF(int a, int b, int c, int d, int x, int s, int ac) {
      return this.transform(b & c | ~b & d, a, b, x, s, ac);
   }

   private int roundG(int a, int b, int c, int d, int x, int s, int ac) {
      return this.transform(b & d | c & ~d, a, b, x, s, ac);
   }

   private int roundH(int a, int b, int c, int d, int x, int s, int ac) {
      return this.transform(b ^ c ^ d, a, b, x, s, ac);
   }

   private int roundI(int a, int b, int c, int d, int x, int s, int ac) {
      return this.transform(c ^ (b | ~d), a, b, x, s, ac);
   }

   public final String hash(String string) {
      String str = string;
      // Counts 64-byte blocks for the text plus the marker and an 8-byte length: lengths 0 to 55
      // need one block and 56 needs two, since (56 + 8) >> 6 is 1.
      int numOfBlocks = (string.length() + 8 >> 6) + 1;
      int[] x = new int[numOfBlocks << 4];

      int i;
      for(i = 0; i < numOfBlocks << 4; ++i) {
         x[i] = 0;
      }

      for(i = 0; i < str.length(); ++i) {
         x[i >> 2] |= str.charAt(i) << (i % 4 << 3);
      }

      // After the loop i equals the length, so the 0x80 marker lands right after the last
      // character.
      x[i >> 2] |= 128 << (i % 4 << 3);
      // Stores the length in bits in the second-to-last word; the last word, the high half, stays
      // 0.
      x[(numOfBlocks << 4) - 2] = str.length() << 3;
      int a = 1732584193;
      int b = -271733879;
      int c = -1732584194;
      int d = 271733878;

      // Each pass takes 16 words, and the saved state is added back after the 64 steps so the
      // blocks chain into one digest.
      for(i = 0; i < x.length; i += 16) {
         int olda = a;
         int oldb = b;
         int oldc = c;
         int oldd = d;
         a = this.roundF(a, b, c, d, x[i + 0], 7, -680876936);
         d = this.roundF(d, a, b, c, x[i + 1], 12, -389564586);
         c = this.roundF(c, d, a, b, x[i + 2], 17, 606105819);
         b = this.roundF(b, c, d, a, x[i + 3], 22, -1044525330);
         a = this.roundF(a, b, c, d, x[i + 4], 7, -176418897);
         d = this.roundF(d, a, b, c, x[i + 5], 12, 1200080426);
         c = this.roundF(c, d, a, b, x[i + 6], 17, -1473231341);
         b = this.roundF(b, c, d, a, x[i + 7], 22, -45705983);
         a = this.roundF(a, b, c, d, x[i + 8], 7, 1770035416);
         d = this.roundF(d, a, b, c, x[i + 9], 12, -1958414417);
         c = this.roundF(c, d, a, b, x[i + 10], 17, -42063);
         b = this.roundF(b, c, d, a, x[i + 11], 22, -1990404162);
         a = this.roundF(a, b, c, d, x[i + 12], 7, 1804603682);
         d = this.roundF(d, a, b, c, x[i + 13], 12, -40341101);
         c = this.roundF(c, d, a, b, x[i + 14], 17, -1502002290);
         b = this.roundF(b, c, d, a, x[i + 15], 22, 1236535329);
         a = this.roundG(a, b, c, d, x[i + 1], 5, -165796510);
         d = this.roundG(d, a, b, c, x[i + 6], 9, -1069501632);
         c = this.roundG(c, d, a, b, x[i + 11], 14, 643717713);
         b = this.roundG(b, c, d, a, x[i + 0], 20, -373897302);
         a = this.roundG(a, b, c, d, x[i + 5], 5, -701558691);
         d = this.roundG(d, a, b, c, x[i + 10], 9, 38016083);
         c = this.roundG(c, d, a, b, x[i + 15], 14, -660478335);
         b = this.roundG(b, c, d, a, x[i + 4], 20, -405537848);
         a = this.roundG(a, b, c, d, x[i + 9], 5, 568446438);
         d = this.roundG(d, a, b, c, x[i + 14], 9, -1019803690);
         c = this.roundG(c, d, a, b, x[i + 3], 14, -187363961);
         b = this.roundG(b, c, d, a, x[i + 8], 20, 1163531501);
         a = this.roundG(a, b, c, d, x[i + 13], 5, -1444681467);
         d = this.roundG(d, a, b, c, x[i + 2], 9, -51403784);
         c = this.roundG(c, d, a, b, x[i + 7], 14, 1735328473);
         b = this.roundG(b, c, d, a, x[i + 12], 20, -1926607734);
         a = this.roundH(a, b, c, d, x[i + 5], 4, -378558);
         d = this.roundH(d, a, b, c, x[i + 8], 11, -2022574463);
         c = this.roundH(c, d, a, b, x[i + 11], 16, 1839030562);
         b = this.roundH(b, c, d, a, x[i + 14], 23, -35309556);
         a = this.roundH(a, b, c, d, x[i + 1], 4, -1530992060);
         d = this.roundH(d, a, b, c, x[i + 4], 11, 1272893353);
         c = this.roundH(c, d, a, b, x[i + 7], 16, -155497632);
         b = this.roundH(b, c, d, a, x[i + 10], 23, -1094730640);
         a = this.roundH(a, b, c, d, x[i + 13], 4, 681279174);
         d = this.roundH(d, a, b, c, x[i + 0], 11, -358537222);
         c = this.roundH(c, d, a, b, x[i + 3], 16, -722521979);
         b = this.roundH(b, c, d, a, x[i + 6], 23, 76029189);
         a = this.roundH(a, b, c, d, x[i + 9], 4, -640364487);
         d = this.roundH(d, a, b, c, x[i + 12], 11, -421815835);
         c = this.roundH(c, d, a, b, x[i + 15], 16, 530742520);
         b = this.roundH(b, c, d, a, x[i + 2], 23, -995338651);
         a = this.roundI(a, b, c, d, x[i + 0], 6, -198630844);
         d = this.roundI(d, a, b, c, x[i + 7], 10, 1126891415);
         c = this.roundI(c, d, a, b, x[i + 14], 15, -1416354905);
         b = this.roundI(b, c, d, a, x[i + 5], 21, -57434055);
         a = this.roundI(a, b, c, d, x[i + 12], 6, 1700485571);
         d = this.roundI(d, a, b, c, x[i + 3], 10, -1894986606);
         c = this.roundI(c, d, a, b, x[i + 10], 15, -1051523);
         b = this.roundI(b, c, d, a, x[i + 1], 21, -2054922799);
         a = this.roundI(a, b, c, d, x[i + 8], 6, 1873313359);
         d = this.roundI(d, a, b, c, x[i + 15], 10, -30611744);
         c = this.roundI(c, d, a, b, x[i + 6], 15, -1560198380);
         b = this.roundI(b, c, d, a, x[i + 13], 21, 1309151649);
         a = this.roundI(a, b, c, d, x[i + 4], 6, -145523070);
         d = this.roundI(d, a, b, c, x[i + 11], 10, -1120210379);
         c = this.roundI(c, d, a, b, x[i + 2], 15, 718787259);
         b = this.roundI(b, c, d, a, x[i + 9], 21, -343485551);
         a = addUnsigned(a, olda);
         b = addUnsigned(b, oldb);
         c = addUnsigned(c, oldc);
         d = addUnsigned(d, oldd);
      }

      return new StringBuffer(String.valueOf(this.wordToHex(a))).append(this.wordToHex(b)).append(this.wordToHex(c)).append(this.wordToHex(d)).toString();
   }
}
