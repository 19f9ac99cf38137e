/**
 * Decrypts hex-encoded text with the IDEA block cipher. setKey fixes a 16-byte key in the shared
 * key field, so it has to run before decrypt, which hex-decodes the input and hands it to cipher.
 * cipher expands the key into 52 subkeys for each block, inverting and reordering them when
 * decrypting, and pushes every 8-byte block through eight rounds and an output step. Each block is
 * handled on its own with the same key, so nothing links one block to the next.
 */
public final class IdeaCipher {
    private byte[] key;

    /**
     * Pads a short key with '0' characters up to 16, or keeps only the first 16, so "abc" gains
     * thirteen zeros; the bytes come from the platform default charset.
     */
    public final byte[] setKey(String key) {
        int len = key.length();
        if (len < 16) {
            for(int i = 0; i < 16 - len; ++i) {
                key = key.concat("0");
            }
        } else {
            key = key.substring(0, 16);
        }

        this.key = key.getBytes();
        return this.key;
    }

    /**
     * Any exception, such as odd-length or non-hex input or a null key because setKey was never
     * called, is printed and turns into an empty result; otherwise the last six characters of the
     * decrypted text are dropped.
     */
    public final String decrypt(String s) {
        String plain = "";

        String decrypted;
        try {
            decrypted = new String(this.cipher(key, hexToBytes(s.getBytes()), false));
            return decrypted.substring(0, decrypted.length() - 6);
        } catch (Exception exception) {
            exception.printStackTrace();
            return plain;
        }
    }

    /**
     * Reads a big-endian unsigned 16-bit word; the 0xff00 mask removes the sign extension of the
     * high byte, so bytes 0x80, 0x01 give 32769.
     */
    private static int readWord(byte[] bytes, int offset) {
        int high = (bytes[offset] << 8) & '\uff00';
        int low = bytes[offset + 1] & 255;
        return high + low;
    }

    private static void writeWord(int value, byte[] bytes, int offset) {
        bytes[offset] = (byte)(value >>> 8);
        bytes[offset + 1] = (byte)value;
    }

    /**
     * Multiplies modulo 65537 with 0 standing for 65536. A zero operand uses 65536*b ≡ -b, giving
     * 65537-b. Otherwise, since 65536 ≡ -1, low half minus high half, plus 1 when that is
     * negative, is the remainder: 256*256=65536 gives low 0 and high 1, so the result is 0, again
     * encoding 65536. An int overflow of q does no harm because only its unsigned bits are read.
     */
    private static int mulMod(int a, int b) {
        if (a == 0) {
            b = 65537 - b;
        } else if (b == 0) {
            b = 65537 - a;
        } else {
            int q = a * b;
            a = q & '\uffff';
            b = q >>> 16;
            b = a - b + (a < b ? 1 : 0);
        }

        return b & '\uffff';
    }

    /**
     * Builds the 52 encryption subkeys; a key shorter than 16 bytes is right-aligned in zeros.
     */
    private int[] expandKey(byte[] keyBytes) {
        int[] expandedKey = new int[52];
        byte[] key;
        if (keyBytes.length < 16) {
            key = new byte[16];
            System.arraycopy(keyBytes, 0, key, key.length - keyBytes.length, keyBytes.length);
        } else {
            key = keyBytes;
        }

        int i;
        for(i = 0; i < 8; ++i) {
            expandedKey[i] = readWord(key, i << 1);
        }

        // Each group of eight words is the previous group's 128 bits rotated left by 25: a word
        // joins the low 7 bits of one word with the top 9 of the next, and the three cases wrap
        // inside the group, so i=8 uses words 1 and 2, i=14 uses 7 and 0, and i=15 uses 0 and 1.
        for(i = 8; i < 52; ++i) {
            if ((i & 7) < 6) {
                expandedKey[i] = (expandedKey[i - 7] & 127) << 9 | expandedKey[i - 6] >> 7;
                expandedKey[i] &= '\uffff';
            } else if ((i & 7) == 6) {
                expandedKey[i] = (expandedKey[i - 7] & 127) << 9 | expandedKey[i - 14] >> 7;
                expandedKey[i] &= '\uffff';
            } else {
                expandedKey[i] = (expandedKey[i - 15] & 127) << 9 | expandedKey[i - 14] >> 7;
                expandedKey[i] &= '\uffff';
            }
        }

        return expandedKey;
    }

    /**
     * Extended Euclid modulo 65537 with coefficients kept to 16 bits; 0 (meaning 65536) and 1 are
     * their own inverses.
     */
    private static int mulInverse(int x) {
        if (x < 2) {
            return x;
        } else {
            int t1 = 1;
            int t0 = 65537 / x;
            int y = 65537 % x;

            while (y != 1) {
                int q = x / y;
                x %= y;
                t1 = t1 + t0 * q & '\uffff';
                if (x == 1) {
                    return t1;
                }

                q = y / x;
                y %= x;
                t0 = t0 + t1 * q & '\uffff';
            }

            return 1 - t0 & '\uffff';
        }
    }

    /**
     * Always appends 1 to blockSize bytes, each equal to the count added, so a 16-byte input with
     * blockSize 8 becomes 24 bytes.
     */
    private static byte[] padBlock(byte[] input, int blockSize) {
        int inLength = input.length;
        int padValue = blockSize - inLength % blockSize;
        byte[] padded = new byte[inLength + padValue];
        System.arraycopy(input, 0, padded, 0, inLength);

        for(int i = inLength; i < padded.length; ++i) {
            padded[i] = (byte)padValue;
        }

        return padded;
    }

    /**
     * The key is padded to a multiple of 16, but only its first 16 bytes are used, and the subkeys
     * are rebuilt for every block.
     */
    private byte[] cipher(byte[] key, byte[] data, boolean forEncryption) {
        int keySize = 16;
        int blockSize = 8;
        byte[] key0 = padBlock(key, keySize);
        byte[] input = padBlock(data, blockSize);
        int blockCount = input.length / blockSize;
        byte[] output = new byte[input.length];
        int block = 0;

        while(true) {
            if (block < blockCount) {
                byte[] currentKey = new byte[keySize];
                byte[] currentData = new byte[blockSize];
                System.arraycopy(key0, 0, currentKey, 0, keySize);
                System.arraycopy(input, block << 3, currentData, 0, blockSize);
                int[] expandedKey;
                if (!forEncryption) {
                    // decryption subkeys: inverted and stored in reverse order
                    expandedKey = new int[52];
                    int[] rawKey = this.expandKey(currentKey);
                    int src = 0;
                    int dest = 52;
                    int temp = mulInverse(rawKey[src++]);
                    int t2 = 0 - rawKey[src++] & '\uffff';
                    int t3 = 0 - rawKey[src++] & '\uffff';
                    int t4 = mulInverse(rawKey[src++]);
                    expandedKey[--dest] = t4;
                    expandedKey[--dest] = t3;
                    expandedKey[--dest] = t2;
                    expandedKey[--dest] = temp;

                    // Multiplicative keys become inverses and additive keys become negations mod
                    // 65536, written from the end so that the last encryption round feeds the
                    // first decryption round; the middle rounds also swap the two additive keys to
                    // match the x2/x3 swap.
                    for(int round = 1; round < 8; ++round) {
                        temp = rawKey[src++];
                        t2 = rawKey[src++];
                        expandedKey[--dest] = t2;
                        expandedKey[--dest] = temp;
                        temp = mulInverse(rawKey[src++]);
                        t2 = 0 - rawKey[src++] & '\uffff';
                        t3 = 0 - rawKey[src++] & '\uffff';
                        t4 = mulInverse(rawKey[src++]);
                        expandedKey[--dest] = t4;
                        expandedKey[--dest] = t2;
                        expandedKey[--dest] = t3;
                        expandedKey[--dest] = temp;
                    }

                    temp = rawKey[src++];
                    t2 = rawKey[src++];
                    expandedKey[--dest] = t2;
                    expandedKey[--dest] = temp;
                    temp = mulInverse(rawKey[src++]);
                    t2 = 0 - rawKey[src++] & '\uffff';
                    t3 = 0 - rawKey[src++] & '\uffff';
                    t4 = mulInverse(rawKey[src]);
                    expandedKey[--dest] = t4;
                    expandedKey[--dest] = t3;
                    expandedKey[--dest] = t2;
                    expandedKey[--dest] = temp;
                } else {
                    expandedKey = this.expandKey(currentKey);
                }

                byte[] result = new byte[blockSize];
                int keyIndex = 0;
                int x1 = readWord(currentData, 0);
                int x2 = readWord(currentData, 2);
                int x3 = readWord(currentData, 4);
                int x4 = readWord(currentData, 6);

                int s0;
                // Each round takes six subkeys, mixes the four words through the multiply-add
                // structure and leaves x2 and x3 swapped.
                for(int round = 0; round < 8; ++round) {
                    int e1 = mulMod(x1, expandedKey[keyIndex++]);
                    int e2 = x2 + expandedKey[keyIndex++] & '\uffff';
                    int e3 = x3 + expandedKey[keyIndex++] & '\uffff';
                    int e4 = mulMod(x4, expandedKey[keyIndex++]);
                    s0 = e1 ^ e3;
                    int s1 = e2 ^ e4;
                    s0 = mulMod(s0, expandedKey[keyIndex++]);
                    s1 += s0;
                    s1 = mulMod(s1 & '\uffff', expandedKey[keyIndex++]);
                    s0 += s1;
                    s0 &= '\uffff';
                    e1 ^= s1;
                    e4 ^= s0;
                    s0 ^= e2;
                    s1 ^= e3;
                    x1 = e1;
                    x2 = s1;
                    x3 = s0;
                    x4 = e4;
                }

                // The output step uses subkeys 48 to 51 and reads x3 before x2, undoing the last
                // round's swap.
                s0 = mulMod(x1, expandedKey[keyIndex++]);
                int y2 = x3 + expandedKey[keyIndex++] & '\uffff';
                int y3 = x2 + expandedKey[keyIndex++] & '\uffff';
                int y4 = mulMod(x4, expandedKey[keyIndex]);
                writeWord(s0, result, 0);
                writeWord(y2, result, 2);
                writeWord(y3, result, 4);
                writeWord(y4, result, 6);
                System.arraycopy(result, 0, output, block << 3, blockSize);
                ++block;
                continue;
            }

            return output;
        }
    }

    /**
     * Turns pairs of hex digits into bytes, so "0aff" gives 10 and -1; odd length throws, and a
     * non-hex pair makes parseInt throw.
     */
    private static byte[] hexToBytes(byte[] b) {
        if (b.length % 2 != 0) {
            throw new IllegalArgumentException("Length Not Double Num");
        } else {
            byte[] res = new byte[b.length / 2];

            for(int i = 0; i < b.length; i += 2) {
                String item = new String(b, i, 2);
                int bv = Integer.parseInt(item, 16);
                res[i / 2] = (byte)bv;
            }

            return res;
        }
    }
}
