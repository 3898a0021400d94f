package json;

import app.util.TypedHolder;

// Implemented by generated converter classes, which TypedHolder.loadConverters finds by name.
public interface ConverterConfig {
    void configure(TypedHolder holder);
}
