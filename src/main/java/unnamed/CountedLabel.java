/*
 * Pairs a label string with an integer count, both set by the constructor and read through
 * getters.
 */
package unnamed;

public class CountedLabel {
    int count;
    String label;
    public CountedLabel(String label,int count){
        this.count = count;
        this.label = label;
    }
    public int getCount(){
        return count;
    }
    public String getLabel(){
        return label;
    }
}
