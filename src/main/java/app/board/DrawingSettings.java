package app.board;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The preset string of each drawing tool, in the layouts PenSettings parses and writes back
 * (name,colour,scale,alpha[,...]), with the UI language and the flags of the common tool list.
 * preferenceStore keeps the values the settings start with; applyConfig puts such values back.
 */
public final class DrawingSettings {
    public String brushStyle = "brush,6,3,0,-16777216,-65536,-16776961,-16711936,-256,-1";
    public String penStyle = "pen,-16777216,3,0";
    public String pencilStyle = "pencil,-16777216,3,0,0,0,0,0";
    public String brushPenStyle = "brushPen,-16777216,3,0";
    public String spreadPenStyle = "spreadPen,-16777216,3,0";
    public String polygonStyle = "polygon,-16777216,3,0,0,0";
    public String line = "line,-16777216,3,0,0,0,0,0";
    public String functionStyle = "function,-16777216,3,0";
    public String elasticStyle = "elastic,-16777216,3,0,0,0";
    public String tableStyle = "table,-16777216,3,0,4,4";
    public String text = "text,,0,0,false,false,false,false,0,false";
    public String dimensionStaffStyle = "dimensionStaff,-16777216,3,0,0,0";
    public String angleStaffStyle = "angleStaff,-16777216,3,0,0";
    public String compassesStyle = "compasses,-16777216,3,0,0,0,50";
    public String rulerStyle = "ruler,-16777216,3,0";
    public String protractorStyle = "protractor,-16777216,3,0";
    public String rightAngleTriangleStyle = "rightAngleTriangle,-16777216,3,0";
    public String rightAngleTriangle30Style = "rightAngleTriangle30,-16777216,3,0";
    public String commonToolsStyle = "commonTools,true,true,true,true,true,false,false,false,false,false";
    public int languageId = 0;
    // Declared last, so it records the values above.
    public final PresetStore preferenceStore = new PresetStore(this);

    /**
     * Sets each field named by a key of config to its value.
     */
    public void applyConfig(Map<String, Object> config) {
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            try {
                DrawingSettings.class.getField(entry.getKey()).set(this, entry.getValue());
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The values of a DrawingSettings' fields when the store was made, by field name.
     */
    public static final class PresetStore {
        private final Map<String, Object> values = new HashMap<String, Object>();

        PresetStore(DrawingSettings settings) {
            for (Field field : DrawingSettings.class.getFields()) {
                if (Modifier.isFinal(field.getModifiers())) continue;
                try {
                    values.put(field.getName(), field.get(settings));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        public Map<String, Object> toMap() {
            return new HashMap<String, Object>(values);
        }
    }
}
