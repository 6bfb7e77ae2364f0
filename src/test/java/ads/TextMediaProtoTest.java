/*
 * Covers several unrelated pieces: splitting text on a CharMatcher, reading a protocol version
 * from packed bytes, forwarding bandwidth samples as events with the latest period attached, and
 * generated protobuf-lite messages. Each test builds its own objects and checks results directly.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ads.text.TextSplitter;

import com.google.common.base.CharMatcher;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextMediaProtoTest {
    @Test
    public void splitYieldsEveryPartBetweenSeparatorsEmptyOnesToo() {
        // Neighbouring separators produce an empty part, and so does a trailing separator, so
        // "a;b;;c;" gives five parts.
        assertEquals(Arrays.asList("a", "b", "", "c", ""),
                Lists.newArrayList(TextSplitter.on(CharMatcher.is(';')).iterate("a;b;;c;")));
        // With no separator in the input, the whole string comes back as one part.
        assertEquals(Arrays.asList("abc"), Lists.newArrayList(TextSplitter.on(CharMatcher.is(';')).iterate("abc")));
    }

    @Test
    public void protocolVersionReadsProfileAndLevelOfKnownProfilesOnly() {
        // profile 5, level 6: the codec prefix literal is blank in the code
        assertEquals(".05.06", ProtocolVersion.parseVersion(new ByteReader(new byte[] {0, 0, 5 << 1, 6 << 3})).version);
        // the level's high bit comes from the profile byte
        assertEquals(".08.33", ProtocolVersion.parseVersion(new ByteReader(new byte[] {0, 0, (8 << 1) | 1, 1 << 3})).version);
        // Profile 3 is not a known profile, so parsing gives null instead of a version.
        assertNull(ProtocolVersion.parseVersion(new ByteReader(new byte[] {0, 0, 3 << 1, 0})));
    }

    @Test
    public void bandwidthSampleGoesOutAsEvent1006ForTheLastPeriod() {
        EventCollector collector = new EventCollector();
        List<Object[]> events = new ArrayList<>();
        collector.listeners.add((stamp, id, event) -> events.add(new Object[] {stamp, id, event}));
        // The three numbers go into the event unchanged: 1200 as elapsedMs, 5000 as bytesLoaded
        // and 800 as bitrateEstimate.
        PendingCallbackTask task = new PendingCallbackTask(new EventRelay(collector), 1200, 5000L, 800L);

        task.run();
        // With no periods tracked, the event goes out with a null period.
        assertNull(((EventStamp) events.get(0)[0]).period);

        PeriodKey last = new PeriodKey();
        // With two tracked periods, the stamp takes the last one.
        collector.periodTracker.periods = ImmutableList.of(new PeriodKey(), last);
        task.run();
        assertSame(last, ((EventStamp) events.get(1)[0]).period);
        assertEquals(1006, events.get(1)[1]);
        TimedEvent sample = (TimedEvent) events.get(1)[2];
        assertEquals(1200, sample.elapsedMs);
        assertEquals(5000L, sample.bytesLoaded);
        assertEquals(800L, sample.bitrateEstimate);
    }

    @Test
    public void messagesAnswerTheProtobufRuntimeByNumber() throws Exception {
        PngMessage message = (PngMessage) PngMessage.newBuilder().build();
        // The static setters change the built message in place before it is serialized.
        PngMessage.setModeOne(message);
        PngMessage.setPngMimeType(message);
        PngMessage.setData(message, ByteString.copyFromUtf8("\u0089PNG"));
        // parseFrom is protected on GeneratedMessageLite.
        Method parseFrom = GeneratedMessageLite.class.getDeclaredMethod("parseFrom", GeneratedMessageLite.class, byte[].class);
        parseFrom.setAccessible(true);
        // Serializing the message and parsing it against the default instance must give an equal
        // message.
        PngMessage parsed = (PngMessage) parseFrom.invoke(null, PngMessage.getDefaultInstance(), message.toByteArray());
        assertEquals(message, parsed);
        ProtoMessage proto = ProtoMessage.getDefaultInstance();
        // A builder made from the default instance reports that same singleton as its default.
        assertSame(proto, ((ProtoMessageBuilder) proto.newBuilderForType()).getDefaultInstanceForType());
        assertTrue(proto.isInitialized());
        // setData rejects a null ByteString with NullPointerException.
        assertThrows(NullPointerException.class, () -> PngMessage.setData(new PngMessage(), null));
    }
}
