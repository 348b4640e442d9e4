// Plain stand-in for the Flutter engine (not rebuilt): a codec for null, booleans, numbers, strings, lists and maps; subclasses add their own types.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

open class StandardMessageCodec : MessageCodec<Any?> {

    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        return ByteBuffer.wrap(stream.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let { readValue(it) }

    /**
     * Types and sizes are written as fixed four-byte big-endian values with no alignment padding,
     * so the bytes differ from Flutter's codec, and only this stub reads them back.
     */
    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val out = DataOutputStream(stream)
        // Floats, byte arrays and typed arrays throw here, while Flutter's codec writes them.
        when (value) {
            null -> out.writeByte(NULL)
            is Boolean -> out.writeByte(if (value) TRUE else FALSE)
            is Int -> { out.writeByte(INT); out.writeInt(value) }
            is Long -> { out.writeByte(LONG); out.writeLong(value) }
            is Double -> { out.writeByte(DOUBLE); out.writeDouble(value) }
            is String -> {
                val bytes = value.toByteArray(Charsets.UTF_8)
                out.writeByte(STRING); out.writeInt(bytes.size); out.write(bytes)
            }
            is List<*> -> {
                out.writeByte(LIST); out.writeInt(value.size)
                value.forEach { writeValue(stream, it) }
            }
            is Map<*, *> -> {
                out.writeByte(MAP); out.writeInt(value.size)
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    protected fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get(), buffer)

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt()) {
        NULL -> null
        TRUE -> true
        FALSE -> false
        INT -> buffer.int
        LONG -> buffer.long
        DOUBLE -> buffer.double
        STRING -> ByteArray(buffer.int).also { buffer.get(it) }.toString(Charsets.UTF_8)
        LIST -> ArrayList<Any?>().apply { repeat(buffer.int) { add(readValue(buffer)) } }
        MAP -> HashMap<Any?, Any?>().apply { repeat(buffer.int) { put(readValue(buffer), readValue(buffer)) } }
        else -> throw IllegalArgumentException("Message corrupted, type $type")
    }

    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
        private const val NULL = 0
        private const val TRUE = 1
        private const val FALSE = 2
        private const val INT = 3
        private const val LONG = 4
        private const val DOUBLE = 6
        private const val STRING = 7
        private const val LIST = 12
        private const val MAP = 13
    }
}
