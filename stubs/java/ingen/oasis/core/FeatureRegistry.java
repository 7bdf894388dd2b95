// Stand-in for the host's feature registry: makes each feature class named in the resource
// features.txt (one class name a line) and finds a feature by its class name.
package ingen.oasis.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeatureRegistry {
    static FeatureRegistry instance;
    final Map<String, IFeature> features = new LinkedHashMap<>();

    public static synchronized FeatureRegistry getInstance() {
        if (instance == null) {
            instance = new FeatureRegistry();
            instance.load();
        }
        return instance;
    }

    void load() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                FeatureRegistry.class.getResourceAsStream("/features.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    features.put(line, (IFeature) Class.forName(line).getConstructor().newInstance());
                }
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Could not load the features", ex);
        }
    }

    public IFeature getFeature(String strClassName) {
        return features.get(strClassName);
    }

    public List<IFeature> getFeatures() {
        return new ArrayList<>(features.values());
    }
}
