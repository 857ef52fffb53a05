/*
 * Checks each round built on a zzai object, whose public long fields are read and written by
 * reflection as one array. Masking the start to the low or high 32 bits and running once must
 * match those bits of a full run, so no bit moves between the halves. Each call must change the
 * state. Two transforms built on one object must equal two calls on one transform.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.internal.zzai;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

/** Both rounds, BitsliceRound and CipherCore, through their public constructors and transform. */
public class BitsliceRoundTest {

    /**
     * getFields order is unspecified but stays the same for read and state within a run.
     */
    private static final Field[] FIELDS = zzai.class.getFields();
    private static final long LOW = 0x00000000FFFFFFFFL;
    private static final long HIGH = ~LOW;

    interface Round {
        BlockTransform on(zzai state);
    }

    private static final Round[] ROUNDS = {
        state -> new BitsliceRound(state, (byte) 0),
        state -> new CipherCore(state, (byte) 0),
    };

    private static long[] read(zzai state) throws Exception {
        long[] values = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = FIELDS[i].getLong(state);
        }
        return values;
    }

    private static zzai state(long[] values, long mask) throws Exception {
        zzai state = new zzai();
        for (int i = 0; i < FIELDS.length; i++) {
            FIELDS[i].setLong(state, values[i] & mask);
        }
        return state;
    }

    private static long[] run(Round round, zzai state, int calls) throws Exception {
        BlockTransform transform = round.on(state);
        for (int i = 0; i < calls; i++) {
            transform.transform(new byte[0], new byte[0]);
        }
        return read(state);
    }

    @Test
    public void lanesNeverMixAndStateIsSharedAndAdvances() throws Exception {
        // Seed 7 makes the starting words repeatable.
        long[] start = new Random(7).longs(FIELDS.length).toArray();
        for (Round round : ROUNDS) {
            long[] low = run(round, state(start, LOW), 1);
            long[] high = run(round, state(start, HIGH), 1);
            long[] both = run(round, state(start, -1L), 1);
            for (int i = 0; i < FIELDS.length; i++) {
                assertEquals(FIELDS[i].getName(), low[i] & LOW, both[i] & LOW);
                assertEquals(FIELDS[i].getName(), high[i] & HIGH, both[i] & HIGH);
            }

            assertNotEquals(Arrays.toString(start), Arrays.toString(both));
            long[] twice = run(round, state(start, -1L), 2);
            assertNotEquals(Arrays.toString(both), Arrays.toString(twice));

            zzai shared = state(start, -1L);
            // Null arrays here must give the same result as the empty arrays run passes.
            round.on(shared).transform(null, null);
            round.on(shared).transform(null, null);
            assertEquals(Arrays.toString(twice), Arrays.toString(read(shared)));
        }
    }
}
