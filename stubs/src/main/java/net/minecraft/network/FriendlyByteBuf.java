// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf over the wrapped buffer's bytes, with varint, UTF-8 and UUID helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    /**
     * No five-byte cap here, unlike Minecraft, which throws on a longer VarInt.
     */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        writeByte(value);
        return this;
    }
    /**
     * No maximum-length check, unlike Minecraft's string read.
     */
    public String m_130277_() {
        int len = m_130242_();
        String s = toString(readerIndex(), len, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + len);
        return s;
    }
    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); return this; }
}
