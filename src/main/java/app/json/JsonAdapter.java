/*
 * Base for a type adapter that converts values of T to and from JSON tokens through read and
 * write. fromTree and toTree run the same two methods against an in-memory JsonElement, either
 * wrapping it in a TreeReader or collecting output in a TreeWriter. Both rethrow any IOException
 * as WrappedException. nullSafe returns a wrapper that handles JSON null itself and passes every
 * other value to this adapter.
 */
package app.json;

import java.io.IOException;

import stream.TokenReader;
import stream.TokenType;
import stream.TokenWriter;
import tree.TreeReader;
import tree.TreeWriter;

public abstract class JsonAdapter<T> {
  public final T fromTree(JsonElement jsonElement) {
    try {
      // Keeps the checked IOException catch valid for the compiler.
      if (false) {
        throw (IOException) null;
      }
      return read(new TreeReader(jsonElement));
    } catch (IOException e) {
      throw new WrappedException(e);
    }
  }

  public final JsonAdapter<T> nullSafe() {
    return new JsonAdapter<T>() {
      @Override
      public T read(TokenReader reader) {
        if (reader.peek() == TokenType.NULL) {
          reader.nextNull();
          // The null token is consumed first, so the reader moves past it before returning.
          return null;
        } else {
          return JsonAdapter.this.read(reader);
        }
      }

      @Override
      public void write(TokenWriter writer, T obj) {
        if (obj == null) {
          writer.nullValue();
          return;
        }
        JsonAdapter.this.write(writer, obj);
      }
    };
  }

  public abstract T read(TokenReader reader);

  public final JsonElement toTree(T t) {
    try {
      // Keeps the checked IOException catch valid for the compiler.
      if (false) {
        throw (IOException) null;
      }
      TreeWriter treeWriter = new TreeWriter();
      write(treeWriter, t);
      // The tree is taken only after write has emitted the whole value.
      return treeWriter.get();
    } catch (IOException e) {
      throw new WrappedException(e);
    }
  }

  public abstract void write(TokenWriter writer, T t);
}
