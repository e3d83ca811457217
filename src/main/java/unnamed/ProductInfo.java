/*
 * Holds thirty string values, value01 through value30, each read and written through its own
 * getter and setter with no checks. Every field starts null until its setter runs.
 */
package unnamed;

public class ProductInfo {

    /**
     * value27 to value30 are declared ahead of value01, but each accessor still pairs with the
     * field of the same number, so the declaration order changes nothing for callers.
     */
    private String value27;
    private String value28;
    private String value29;
    private String value30;

    private String value01;
    private String value02;
    private String value03;
    private String value04;
    private String value05;
    private String value06;

    private String value07;
    private String value08;
    private String value09;
    private String value10;
    private String value11;
    private String value12;

    private String value13;
    private String value14;
    private String value15;
    private String value16;
    private String value17;
    private String value18;

    private String value19;
    private String value20;
    private String value21;
    private String value22;
    private String value23;
    private String value24;

    private String value25;
    private String value26;

    public String getValue01() {
        return value01;
    }

    public void setValue01(String _v) {
        this.value01 = _v;
    }

    public String getValue02() {
        return value02;
    }

    public void setValue02(String _v) {
        this.value02 = _v;
    }

    public String getValue03() {
        return value03;
    }

    public void setValue03(String _v) {
        this.value03 = _v;
    }

    public String getValue04() {
        return value04;
    }

    public void setValue04(String _v) {
        this.value04 = _v;
    }

    public String getValue05() {
        return value05;
    }

    public void setValue05(String _v) {
        this.value05 = _v;
    }

    public String getValue06() {
        return value06;
    }

    public void setValue06(String _v) {
        this.value06 = _v;
    }

    public String getValue07() {
        return value07;
    }

    public void setValue07(String _v) {
        this.value07 = _v;
    }

    public String getValue08() {
        return value08;
    }

    public void setValue08(String _v) {
        this.value08 = _v;
    }

    public String getValue09() {
        return value09;
    }

    public void setValue09(String _v) {
        this.value09 = _v;
    }

    public String getValue10() {
        return value10;
    }

    public void setValue10(String _v) {
        this.value10 = _v;
    }

    public String getValue11() {
        return value11;
    }

    public void setValue11(String _v) {
        this.value11 = _v;
    }

    public String getValue12() {
        return value12;
    }

    public void setValue12(String _v) {
        this.value12 = _v;
    }

    public String getValue13() {
        return value13;
    }

    public void setValue13(String _v) {
        this.value13 = _v;
    }

    public String getValue14() {
        return value14;
    }

    public void setValue14(String _v) {
        this.value14 = _v;
    }

    public String getValue15() {
        return value15;
    }

    public void setValue15(String _v) {
        this.value15 = _v;
    }

    public String getValue16() {
        return value16;
    }

    public void setValue16(String _v) {
        this.value16 = _v;
    }

    public String getValue17() {
        return value17;
    }

    public void setValue17(String _v) {
        this.value17 = _v;
    }

    public String getValue18() {
        return value18;
    }

    public void setValue18(String _v) {
        this.value18 = _v;
    }

    public String getValue19() {
        return value19;
    }

    public void setValue19(String _v) {
        this.value19 = _v;
    }

    public String getValue20() {
        return value20;
    }

    public void setValue20(String _v) {
        this.value20 = _v;
    }

    public String getValue21() {
        return value21;
    }

    public void setValue21(String _v) {
        this.value21 = _v;
    }

    public String getValue22() {
        return value22;
    }

    public void setValue22(String _v) {
        this.value22 = _v;
    }

    public String getValue23() {
        return value23;
    }

    public void setValue23(String _v) {
        this.value23 = _v;
    }

    public String getValue24() {
        return value24;
    }

    public void setValue24(String _v) {
        this.value24 = _v;
    }

    public String getValue25() {
        return value25;
    }

    public void setValue25(String _v) {
        this.value25 = _v;
    }

    public String getValue26() {
        return value26;
    }

    public void setValue26(String _v) {
        this.value26 = _v;
    }

    public String getValue27() {
        return value27;
    }

    public void setValue27(String _v) {
        this.value27 = _v;
    }

    public String getValue28() {
        return value28;
    }

    public void setValue28(String _v) {
        this.value28 = _v;
    }

    public String getValue29() {
        return value29;
    }

    public void setValue29(String _v) {
        this.value29 = _v;
    }

    public String getValue30() {
        return value30;
    }

    /**
     * The parameter shadows the field here, so the this prefix is what makes the assignment reach
     * the field.
     */
    public void setValue30(String value30) {
        this.value30 = value30;
    }
}
