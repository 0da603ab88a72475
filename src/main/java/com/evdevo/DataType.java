/*
 * Holds one set of settings and its stored result as public, mutable fields, with no checks on the
 * values. The constructor copies its nine arguments into the fields in the same order, and
 * toString prints every field for logging.
 */
package com.evdevo;

public class DataType {
    public boolean aktiv;
    public int tipus, numMin, numMax, numDb, numSorozat;
    public boolean ordered, repeat;
    public String eredmeny;

    /**
     * Arguments map one to one onto the same-named lower-case fields; no range or null checks are
     * made, so numMin may exceed numMax and eredmeny may be null.
     */
    public DataType( boolean  Aktiv, int Tipus, int NumMin, int NumMax, int NumDb, int NumSorozat, boolean Ordered, boolean Repeat, String Eredmeny) {
        aktiv = Aktiv;
        tipus = Tipus;
        numMin = NumMin;
        numMax = NumMax;
        numDb = NumDb;
        numSorozat = NumSorozat;
        ordered = Ordered;
        repeat = Repeat;
        eredmeny = Eredmeny;
    }

    @Override
    public String toString() {
        return "DataType{" +
                "aktiv=" + aktiv +
                ", tipus=" + tipus +
                ", numMin=" + numMin +
                ", numMax=" + numMax +
                ", numDb=" + numDb +
                ", numSorozat=" + numSorozat +
                ", ordered=" + ordered +
                ", repeat=" + repeat +
                ", eredmeny=" + eredmeny +
                '}';
    }
}
