package sim.monitor;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Readers (ParamKeys) find what SimUtils writes (SimKeys).
 */
public class ParamKeysTest {

    @Test
    public void everyReaderKeyIsAWrittenKey() throws Exception {
        Set<Object> written = new HashSet<>();
        for (Field key : SimKeys.class.getFields()) {
            // Writer keys must be distinct, or two values would overwrite each other in the map.
            assertTrue("two writer keys share " + key.get(null), written.add(key.get(null)));
        }
        // "IDX" counts as written although it is not a SimKeys field.
        written.add("IDX");
        for (Field key : ParamKeys.class.getFields()) {
            // The failure message names the reader key that nothing writes.
            assertTrue(key.getName(), written.contains(key.get(null)));
        }
        // the traps: the network name is a String key, the NR PCI is the one neighbours carry
        assertEquals(SimKeys.NETWORK, ParamKeys.NETWORK_TYPE);
        assertEquals(SimKeys.NETWORKTYPE, ParamKeys.NETWORK_VALUE);
        assertEquals(SimKeys.nrPci, ParamKeys.NR_PCI);
        assertEquals(SimKeys.PCI, ParamKeys.LTE_PCI);
    }
}
