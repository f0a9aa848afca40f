/*
 * Gson adapter between UUID values and JSON strings, with JSON null mapped to and from a Java
 * null.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.UUID;

public class UuidTypeAdapter extends TypeAdapter {
  @Override
  public final Object read(JsonReader reader) throws IOException {
    // A JSON null is consumed and null is returned without parsing a string.
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    String string = reader.nextString();
    try {
      return UUID.fromString(string);
    } catch (IllegalArgumentException e) {
      // fail always throws JsonSyntaxException, so the return below is never reached; input abc at
      // path $.id gives the message Failed parsing 'abc' as UUID; at path $.id.
      ParseErrors.fail(string, "' as UUID; at path ", reader.getPreviousPath(), e);
      return null;
    }
  }

  @Override
  public final void write(JsonWriter writer, Object obj) throws IOException {
    UUID uuid = (UUID) obj;
    // A null UUID is written as a JSON null.
    writer.value(uuid == null ? null : uuid.toString());
  }

  // The outlined throw of the parse failure.
  static final class ParseErrors {
    static void fail(String value, String message, String path, Throwable cause) {
      throw new JsonSyntaxException("Failed parsing '" + value + message + path, cause);
    }
  }
}
