/**
 * Wraps an int array with a bounds-checked reader and supplies a static in-place quicksort over
 * part of any int array.
 */
public class IntList {

    public short characterIndex;
    public int[] values;

    public IntList(Catalog a) {}

    public IntList() {}

    public final int get(int i) {
        int result = 0;
        // Indices outside the array return 0. values must be assigned first, because neither
        // constructor sets it.
        if ((i >= 0) && (i < this.values.length)) {
            result = this.values[i];
        }
        return result;
    }

    /**
     * Sorts nlen elements from dtStart in ascending order; nlen 0 or 1 does nothing.
     */
    public static void sort(int[] data, int dtStart, int nlen) {
        int right = dtStart + nlen - 1;
        int left = dtStart;
        quickSortRange(data, left, right);
    }

    private static void quickSortRange(int[] data, int nleft, int nright) {
        // Recurses into the left part and loops over the right part, so each split adds only one
        // level of recursion.
        while (nright-nleft > 0)
        {
            int i = nleft;
            int j = nright;
            // The middle element is the pivot. Copying the rightmost value over it leaves the
            // right end as the free slot that the partition fills.
            int key = data[((nleft + nright) / 2)];
            int temp = data[nright];
            data[((nleft + nright) / 2)] = temp;
            while (i != j)
            {
                // i moves right over values no larger than the pivot. The first larger value fills
                // the free slot at j, and i's slot becomes the free one.
                while ((i < j) && (data[i] <= key)) {
                    i++;
                }
                boolean flag = true;
                if (i < j)
                {
                    data[j] = data[i];
                    flag = false;
                }
                while (true)
                {
                    // A false flag means slot j was just filled, so j steps left before testing. j
                    // then moves left over values no smaller than the pivot, and the first smaller
                    // value fills the free slot at i.
                    if (!flag)
                    {
                        j--;
                        flag = true;
                    }
                    else if ((i < j) && (data[j] >= key))
                    {
                        flag = false;
                    }
                    else
                    {
                        if (i < j)
                        {
                            data[i] = data[j];
                            i++;
                        }
                        break;
                    }
                }
            }
            // i and j meet at the last free slot, which is the pivot's final place. {3,1,2} puts
            // pivot 1 at index 0, giving {1,2,3}.
            data[i] = key;
            quickSortRange(data, nleft, i - 1);
            nleft = i + 1;
        }
    }
}
