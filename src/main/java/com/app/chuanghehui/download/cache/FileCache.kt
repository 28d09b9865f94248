package com.app.chuanghehui.download.cache

import java.io.File
import java.io.RandomAccessFile

/**
 * Keeps downloaded media unreadable outside the app: an encrypted file starts with [MAGIC] and its
 * other bytes are XOR-ed with [KEY]. Encrypting and decrypting are done in place.
 */
class FileCache private constructor() {

    fun isEncrypted(path: String): Boolean {
        val file = File(path)
        if (file.length() < MAGIC.size) return false
        val head = ByteArray(MAGIC.size)
        RandomAccessFile(file, "r").use { it.readFully(head) }
        return head.contentEquals(MAGIC)
    }

    fun encrypt(path: String) {
        if (isEncrypted(path)) return
        File(path).writeBytes(MAGIC + flip(File(path).readBytes()))
    }

    fun decrypt(path: String) {
        if (!isEncrypted(path)) return
        val bytes = File(path).readBytes()
        File(path).writeBytes(flip(bytes.copyOfRange(MAGIC.size, bytes.size)))
    }

    private fun flip(bytes: ByteArray) = ByteArray(bytes.size) { (bytes[it].toInt() xor KEY).toByte() }

    companion object {
        private val MAGIC = "CHHENC1".toByteArray()
        private const val KEY = 0x5A
        private val cache = FileCache()

        @JvmStatic
        fun getInstance(): FileCache = cache
    }
}
