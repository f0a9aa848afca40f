package unnamed;

import java.util.UUID;

public class UuidTypeAdapter extends TypeAdapter {
  @Override
  public final Object read(JsonReader reader) {
    // Token 9 is handled as JSON null: it is consumed and null is returned without parsing a
    // string.
    if (reader.peek() == 9) {
      reader.nextNull();
      return null;
    }
    String string = reader.nextString();
    try {
      return UUID.fromString(string);
    } catch (IllegalArgumentException e) {
      // Reports the unparseable string with its JSON path. Null is returned only if fail returns
      // normally.
      ParseErrors.fail(string, "' as UUID; at path ", reader.getPath(true), e);
      return null;
    }
  }

  @Override
  public final void write(JsonWriter writer, Object obj) {
    UUID uuid = (UUID) obj;
    writer.value(uuid == null ? null : uuid.toString());
  }
}
