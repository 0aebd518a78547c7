package app.crypto;

import asn1.ObjectIdentifier;

import rsa.RsaOids;
import seed.SeedOids;
import aes.AesOids;
import camellia.CamelliaOids;
import idea.IdeaOids;
import symmetric.SymmetricCipherOids;

import java.util.Collections;
import java.util.HashMap;

/**
 * Key sizes in bits per algorithm OID, always one of 64, 128, 192 or 256. The table is built once,
 * when the class loads.
 */
public final class AlgorithmKeySizes {
    public static final AlgorithmKeySizes INSTANCE = new AlgorithmKeySizes();

    static {
        HashMap hashMap = new HashMap<>();
        ObjectIdentifier explicitOid = new ObjectIdentifier("1.2.840.113533.7.66.10");
        hashMap.put(explicitOid, 128);
        ObjectIdentifier cipher192Oid = SymmetricCipherOids.cipher192Oid;
        hashMap.put(cipher192Oid, 192);
        ObjectIdentifier cipher192AltOid = SymmetricCipherOids.cipher192AltOid;
        hashMap.put(cipher192AltOid, 192);
        ObjectIdentifier cipher64Oid = SymmetricCipherOids.cipher64Oid;
        hashMap.put(cipher64Oid, 64);
        ObjectIdentifier cipher64AltOid = SymmetricCipherOids.cipher64AltOid;
        hashMap.put(cipher64AltOid, 64);
        // AES and Camellia entries come in 128/192/256 sets, one set per OID group. SEED maps to
        // 128 and IDEA to 64.
        hashMap.put(AesOids.aes128Oid1, 128);
        hashMap.put(AesOids.aes192Oid1, 192);
        hashMap.put(AesOids.aes256Oid1, 256);
        hashMap.put(AesOids.aes128Oid3, 128);
        hashMap.put(AesOids.aes192Oid3, 192);
        hashMap.put(AesOids.aes256Oid3, 256);
        hashMap.put(AesOids.aes128Oid4, 128);
        hashMap.put(AesOids.aes192Oid4, 192);
        hashMap.put(AesOids.aes256Oid4, 256);
        hashMap.put(AesOids.aes128Oid2, 128);
        hashMap.put(AesOids.aes192Oid2, 192);
        hashMap.put(AesOids.aes256Oid2, 256);
        hashMap.put(AesOids.aes128Oid5, 128);
        hashMap.put(AesOids.aes192Oid5, 192);
        hashMap.put(AesOids.aes256Oid5, 256);
        hashMap.put(CamelliaOids.camellia128Oid1, 128);
        hashMap.put(CamelliaOids.camellia192Oid1, 192);
        hashMap.put(CamelliaOids.camellia256Oid1, 256);
        hashMap.put(CamelliaOids.camellia128Oid2, 128);
        hashMap.put(CamelliaOids.camellia192Oid2, 192);
        hashMap.put(CamelliaOids.camellia256Oid2, 256);
        hashMap.put(SeedOids.seedOid, 128);
        hashMap.put(IdeaOids.ideaOid, 64);
        hashMap.put(RsaOids.key256Oid, 256);
        // The wrapped map is not kept.
        Collections.unmodifiableMap(hashMap);
    }
}
