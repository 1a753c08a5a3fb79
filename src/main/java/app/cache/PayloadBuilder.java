/*
 * Builds FlatBuffers byte payloads through a shared singleton whose builder comes from
 * EncoderBase. encodeRecords packs a byte array, a list of typed entries and an optional second
 * array into one root table. buildLocationPayload packs SdkConfig values into one record. Both
 * reset the builder first and write every child string or vector before the table that points at
 * them, then finish and copy out the bytes. Exceptions are logged and give null.
 */
package app.cache;

import java.util.List;

public final class PayloadBuilder extends EncoderBase {
    public static PayloadBuilder instance = new PayloadBuilder();

    public PayloadBuilder() {
        super(5120);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static PayloadBuilder getInstance() {
        return instance;
    }

    public final byte[] encodeRecords(byte[] bArr, byte[] bArr2, List<? extends PayloadEntry> list) {
        // A null list, an empty list or a null first array each give null, and nothing is written.
        if (list == null) {
            return null;
        }
        try {
            int size = list.size();
            if (size > 0 && bArr != null) {
                super.reset();
                int writeByteArrayCopy = ArrayRecordEncoder.writeByteArrayCopy(super.builder, bArr);
                int[] iArr = new int[size];
                for (int i = 0; i < size; i++) {
                    PayloadEntry entry = list.get(i);
                    // Each entry's bytes are written first and then wrapped with its type cast to
                    // a byte, so a type of 200 is stored as -56.
                    iArr[i] = ByteEncoder.writeTagged(this.builder, (byte) entry.getType(),
                            ByteEncoder.writeBytes(this.builder, entry.getData()));
                }
                int writeInts = ArrayRecordEncoder.writeInts(this.builder, iArr);
                // With no second array, the offset passed on is 0.
                int writeByteArray = bArr2 != null ? ArrayRecordEncoder.writeByteArray(this.builder, bArr2) : 0;
                int encodeTriple = ArrayRecordEncoder.encodeTriple(this.builder, writeByteArrayCopy, writeByteArray, writeInts);
                super.builder.finish(encodeTriple);
                return super.builder.toByteArray();
            }
            return null;
        } catch (Throwable th) {
            ExceptionLogger.log(th);
            return null;
        }
    }

    public final byte[] buildLocationPayload() {
        // reset runs outside the try, so an exception from it goes to the caller instead of giving
        // null.
        super.reset();
        try {
            int uuidOffset = this.builder.putString(SdkConfig.getUuid());
            int packageNameOffset = this.builder.putString(SdkConfig.getPackageName());
            int imeiOffset = this.builder.putString(SdkConfig.getImei());
            int cityOffset = this.builder.putString(SdkConfig.getCity());
            int appVersionOffset = this.builder.putString(nullToEmpty(SdkConfig.getAppVersion()));
            int pkgNameOffset = this.builder.putString(nullToEmpty(SdkConfig.getPkgName()));
            // The device id is turned into a long by CellScanResult.toLong rather than being
            // written as a string.
            long deviceId = CellScanResult.toLong(SdkConfig.getDeviceId());
            int appKeyOffset = this.builder.putString(SdkConfig.getAppKey());
            int signatureOffset = this.builder.putString(SdkConfig.getSignature());
            int phoneOffset = this.builder.putString(SdkConfig.getPhone());
            int macOffset = this.builder.putString(SdkConfig.getMac());
            int writeRecord = LocationRecordWriter.writeRecord(this.builder, SdkConfig.getAuthState(), uuidOffset, packageNameOffset, (byte) SdkConfig.getErrorCode(),
                    imeiOffset, cityOffset, appVersionOffset, pkgNameOffset, deviceId, appKeyOffset, signatureOffset, phoneOffset, macOffset);
            super.builder.finish(writeRecord);
            return super.builder.toByteArray();
        } catch (Exception e5) {
            ExceptionLogger.log(e5);
            return null;
        }
    }
}
