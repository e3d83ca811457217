/*
 * Supplies Gson for JSON mapping: fromJson2 parses with a default Gson, while createGson installs
 * ParamNameStrategy so each field's JSON key comes from its @ParamName value, or from the field's
 * own name when the field has no annotation.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selbeza.network.annotate.ParamName;

import java.lang.reflect.Field;

public class GsonUtil {
    public static <T> T fromJson2(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    };

    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingStrategy(new ParamNameStrategy());
        return builder.create();

    }

    static class ParamNameStrategy implements FieldNamingStrategy {
        private ParamNameStrategy() {}

        @Override
        public String translateName(Field f) {
            //determine if the field has an @ParamName annotation
            ParamName annotation = f.getAnnotation(ParamName.class);
            // The annotation takes precedence, so a field named total marked @ParamName("sum") is
            // read from and written to the key sum.
            if (annotation != null) {
                return annotation.value();
            }
            //use the FieldNamingPolicy.IDENTITY
            return FieldNamingPolicy.IDENTITY.translateName(f);
        }
    }

}
