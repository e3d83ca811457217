/*
 * Exercises DataRepository's channel storage with a fresh instance on the test application. Three
 * channels go in out of order, and getSelectedChannels must return only the selected ones, sorted
 * by orderId. Deleting everything and then calling insertChannels replaces the list, and a final
 * delete leaves nothing.
 */
package unnamed;

import backend.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DataRepositoryTest {

    @Test
    public void selectedChannelsComeBackInTheirOrder() {
        DataRepository store = new DataRepository(RuntimeEnvironment.getApplication());
        store.insertChannel(channel("12", "农业", 1, true));
        // Inserted second but given order 0, so coming back first shows sorting by orderId, not by
        // insertion order.
        store.insertChannel(channel("7", "推荐", 0, true));
        // Not selected, so it must be left out even though its order is 2.
        store.insertChannel(channel("30", "公益", 2, false));

        List<Channel> selected = store.getSelectedChannels();
        assertEquals(2, selected.size());
        // The value passed to setId is read back through getCategoryId.
        assertEquals("7", selected.get(0).getCategoryId());
        assertEquals("推荐", selected.get(0).getName());
        // The templateId string comes back unchanged, commas included.
        assertEquals("1,2,3", selected.get(0).getTemplateId());
        assertEquals("12", selected.get(1).getCategoryId());

        // The edited list replaces the stored one, as ChannelActivity saves it.
        store.deleteAllChannels();
        store.insertChannels(Arrays.asList(channel("30", "公益", 0, true)));
        assertEquals("30", store.getSelectedChannels().get(0).getCategoryId());
        store.deleteAllChannels();
        assertTrue(store.getSelectedChannels().isEmpty());
    }

    /**
     * Every channel gets the same type and templateId, so only id, name, order and selection
     * differ between rows.
     */
    private static Channel channel(String serverId, String name, int order, boolean selected) {
        Channel channel = new Channel();
        channel.setId(serverId);
        channel.setName(name);
        channel.setOrderId(order);
        channel.setSelected(selected);
        channel.setType("1");
        channel.setTemplateId("1,2,3");
        return channel;
    }
}
