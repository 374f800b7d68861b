/*
 * Gson fills Value and Text from the reply, and the inherited PlaceListBean fields let one object
 * serve both the pickers and the place rows.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * One place from GetPlace (Data.placeList[]), filled by Gson. Value is the place id; Text is the
 * label the place pickers show through toString(). It extends PlaceListBean because the place
 * fragment keeps the same items as PlaceListBean rows (PlaceName and the counts).
 */
public class PlaceList extends PlaceListBean {

    private String Value;
    private String Text;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    /**
     * The label for ArrayAdapter rows: Text, or PlaceName when the reply has no Text.
     */
    @Override
    public String toString() {
        // Text wins whenever present; with neither Text nor PlaceName the label is the empty
        // string, so an adapter never receives null.
        if (Text != null) {
            return Text;
        }
        return getPlaceName() == null ? "" : getPlaceName();
    }
}
