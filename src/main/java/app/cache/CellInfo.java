/*
 * Holds the fields that every cell record shares. Subclasses supply copy(), which clone() returns,
 * while copyFrom overwrites only the base fields declared here.
 */
package app.cache;

import java.io.Serializable;

/**
 * signalStrength starts at 99 and asuLevel at Integer.MAX_VALUE until a subclass or copyFrom sets
 * them.
 */
public abstract class CellInfo implements Serializable {
    public String mcc = "";
    public String mnc = "";
    public int signalStrength = 99;
    public int asuLevel = Integer.MAX_VALUE;
    public long lastUpdateSystemMills = 0;
    public long lastUpdateUtcMills = 0;
    public int age = 0;
    public boolean main = false;
    public boolean newApi = true;

    public CellInfo() {

    }

    public CellInfo(boolean z, boolean z2) {
        this.main = z;
        this.newApi = z2;
    }

    /**
     * Does not call Object.clone, so no Cloneable check happens; the result is whatever the
     * subclass's copy() builds.
     */
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * The strings are shared rather than duplicated, which is harmless because String is
     * immutable; fields declared by subclasses are left as they are.
     */
    public final void copyFrom(CellInfo cellInfo) {
        this.mcc = cellInfo.mcc;
        this.mnc = cellInfo.mnc;
        this.signalStrength = cellInfo.signalStrength;
        this.asuLevel = cellInfo.asuLevel;
        this.lastUpdateSystemMills = cellInfo.lastUpdateSystemMills;
        this.lastUpdateUtcMills = cellInfo.lastUpdateUtcMills;
        this.age = cellInfo.age;
        this.main = cellInfo.main;
        this.newApi = cellInfo.newApi;
    }

    /**
     * A null or non-numeric string, such as "46x", is logged and gives 0 instead of throwing.
     */
    public static int parseIntSafe(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e5) {
            ExceptionLogger.log(e5);
        }
        return 0;
    }

    public final int getMcc() {
        return parseIntSafe(this.mcc);
    }

    public final int getMnc() {
        return parseIntSafe(this.mnc);
    }

    public String toString() {
        return "AmapCell{mcc=" + this.mcc + ", mnc=" + this.mnc + ", signalStrength=" + this.signalStrength + ", asulevel=" + this.asuLevel + ", lastUpdateSystemMills=" + this.lastUpdateSystemMills + ", lastUpdateUtcMills=" + this.lastUpdateUtcMills + ", age=" + this.age + ", main=" + this.main + ", newapi=" + this.newApi + '}';
    }

    public abstract CellInfo copy();

}
