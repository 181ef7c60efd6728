// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf delegating to the wrapped buffer's bytes (own indices), with varint, UTF-8 and UUID helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            if ((shift += 7) > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        writeByte(value);
        return this;
    }
    public String m_130277_() { return m_130136_(32767); }
    public String m_130136_(int maxLength) {
        int len = m_130242_();
        if (len > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String s = toString(readerIndex(), len, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + len);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }
    public FriendlyByteBuf m_130070_(String s) {
        if (s.length() > 32767) throw new IllegalStateException("String too big (was " + s.length() + " characters, max 32767)");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); return this; }
}
