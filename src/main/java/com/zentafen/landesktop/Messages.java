package com.zentafen.landesktop;

import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's host-API bridge: the data classes it exchanges, and the channels over which the
 * Dart side calls {@link NativeHostApi}.
 */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression", "serial"})
public class Messages {

  @NonNull
  protected static ArrayList<Object> wrapError(@NonNull Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add(
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorList;
  }

  public static final class MessageData {
    private @Nullable String fileId;

    public @Nullable String getFileId() {
      return fileId;
    }

    public void setFileId(@Nullable String setterArg) {
      this.fileId = setterArg;
    }

    private @Nullable String name;

    public @Nullable String getName() {
      return name;
    }

    public void setName(@Nullable String setterArg) {
      this.name = setterArg;
    }

    private @Nullable Long size;

    public @Nullable Long getSize() {
      return size;
    }

    public void setSize(@Nullable Long setterArg) {
      this.size = setterArg;
    }

    public static final class Builder {

      private @Nullable String fileId;

      public @NonNull Builder setFileId(@Nullable String setterArg) {
        this.fileId = setterArg;
        return this;
      }

      private @Nullable String name;

      public @NonNull Builder setName(@Nullable String setterArg) {
        this.name = setterArg;
        return this;
      }

      private @Nullable Long size;

      public @NonNull Builder setSize(@Nullable Long setterArg) {
        this.size = setterArg;
        return this;
      }

      public @NonNull MessageData build() {
        MessageData pigeonReturn = new MessageData();
        pigeonReturn.setFileId(fileId);
        pigeonReturn.setName(name);
        pigeonReturn.setSize(size);
        return pigeonReturn;
      }
    }

    @NonNull
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(3);
      toListResult.add(fileId);
      toListResult.add(name);
      toListResult.add(size);
      return toListResult;
    }

    static @NonNull MessageData fromList(@NonNull ArrayList<Object> list) {
      MessageData pigeonResult = new MessageData();
      pigeonResult.setFileId((String) list.get(0));
      pigeonResult.setName((String) list.get(1));
      Object size = list.get(2);
      pigeonResult.setSize((size == null) ? null : ((size instanceof Integer) ? (Integer) size : (Long) size));
      return pigeonResult;
    }
  }

  public static final class FileData {

    @NonNull
    ArrayList<Object> toList() {
      return new ArrayList<Object>(0);
    }

    static @NonNull FileData fromList(@NonNull ArrayList<Object> list) {
      return new FileData();
    }
  }

  public static final class AdminData {
    private @Nullable String id;

    public @Nullable String getId() {
      return id;
    }

    public void setId(@Nullable String setterArg) {
      this.id = setterArg;
    }

    private @Nullable String token;

    public @Nullable String getToken() {
      return token;
    }

    public void setToken(@Nullable String setterArg) {
      this.token = setterArg;
    }

    public static final class Builder {

      private @Nullable String id;

      public @NonNull Builder setId(@Nullable String setterArg) {
        this.id = setterArg;
        return this;
      }

      private @Nullable String token;

      public @NonNull Builder setToken(@Nullable String setterArg) {
        this.token = setterArg;
        return this;
      }

      public @NonNull AdminData build() {
        AdminData pigeonReturn = new AdminData();
        pigeonReturn.setId(id);
        pigeonReturn.setToken(token);
        return pigeonReturn;
      }
    }

    @NonNull
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(2);
      toListResult.add(id);
      toListResult.add(token);
      return toListResult;
    }

    static @NonNull AdminData fromList(@NonNull ArrayList<Object> list) {
      AdminData pigeonResult = new AdminData();
      pigeonResult.setId((String) list.get(0));
      pigeonResult.setToken((String) list.get(1));
      return pigeonResult;
    }
  }

  public interface Result<T> {
    @SuppressWarnings("UnknownNullness")
    void success(T result);

    void error(@NonNull Throwable error);
  }

  private static class NativeHostApiCodec extends StandardMessageCodec {
    public static final NativeHostApiCodec INSTANCE = new NativeHostApiCodec();

    private NativeHostApiCodec() {}

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        case (byte) 128:
          return AdminData.fromList((ArrayList<Object>) readValue(buffer));
        case (byte) 129:
          return FileData.fromList((ArrayList<Object>) readValue(buffer));
        case (byte) 130:
          return MessageData.fromList((ArrayList<Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof AdminData) {
        stream.write(128);
        writeValue(stream, ((AdminData) value).toList());
      } else if (value instanceof FileData) {
        stream.write(129);
        writeValue(stream, ((FileData) value).toList());
      } else if (value instanceof MessageData) {
        stream.write(130);
        writeValue(stream, ((MessageData) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  public interface NativeHostApi {

    void toast(@NonNull String msg);

    @Nullable
    String getFilePathByFileId(@NonNull String fileId);

    void openFileByFilePath(@NonNull String filePath);

    @Nullable
    String getNotExistFile(@NonNull String fileName);

    void addFileEntityByPath(@NonNull String filePath, @NonNull String fileId);

    void showDownloadCode(@NonNull String downloadUrl);

    void clearChat();

    void addAll(@NonNull List<String> pathList, @NonNull Boolean insertChat, @NonNull Result<List<MessageData>> result);

    void addFileFromSelector(@NonNull Result<List<MessageData>> result);

    void addFileFromApp(@NonNull Result<List<MessageData>> result);

    void addFileFromSharing(@NonNull Result<List<MessageData>> result);

    void removeAll(@NonNull Result<String> result);

    void stopServer(@NonNull Result<String> result);

    void getAdminUser(@NonNull Result<AdminData> result);

    @NonNull
    Boolean serverIsRunning();

    void removeById(@NonNull String id, @NonNull Result<String> result);

    void findAll(@NonNull Result<List<FileData>> result);

    void getServerList(@NonNull Result<List<String>> result);

    void initLibrary(@NonNull String libraryPath);

    void initServerConfig(@NonNull String config);

    void selectFiles(@NonNull Boolean insertChat, @NonNull Result<List<MessageData>> result);

    void selectFolder(@NonNull Boolean insertChat, @NonNull Result<List<MessageData>> result);

    void startServer(@NonNull Result<String> result);

    void openDirectory(@NonNull String directoryPath);

    /** The codec used by NativeHostApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      return NativeHostApiCodec.INSTANCE;
    }

    /** Sets up an instance of `NativeHostApi` to handle messages through the `binaryMessenger`. */
    static void setup(@NonNull BinaryMessenger binaryMessenger, @Nullable NativeHostApi api) {
      channel(binaryMessenger, "toast", api == null ? null : (args, reply) -> {
        api.toast((String) args.get(0));
        reply.success(null);
      });
      channel(binaryMessenger, "getFilePathByFileId", api == null ? null : (args, reply) ->
          reply.success(api.getFilePathByFileId((String) args.get(0))));
      channel(binaryMessenger, "openFileByFilePath", api == null ? null : (args, reply) -> {
        api.openFileByFilePath((String) args.get(0));
        reply.success(null);
      });
      channel(binaryMessenger, "getNotExistFile", api == null ? null : (args, reply) ->
          reply.success(api.getNotExistFile((String) args.get(0))));
      channel(binaryMessenger, "addFileEntityByPath", api == null ? null : (args, reply) -> {
        api.addFileEntityByPath((String) args.get(0), (String) args.get(1));
        reply.success(null);
      });
      channel(binaryMessenger, "showDownloadCode", api == null ? null : (args, reply) -> {
        api.showDownloadCode((String) args.get(0));
        reply.success(null);
      });
      channel(binaryMessenger, "clearChat", api == null ? null : (args, reply) -> {
        api.clearChat();
        reply.success(null);
      });
      channel(binaryMessenger, "addAll", api == null ? null : (args, reply) ->
          api.addAll((List<String>) args.get(0), (Boolean) args.get(1), (Result) reply));
      channel(binaryMessenger, "addFileFromSelector", api == null ? null : (args, reply) ->
          api.addFileFromSelector((Result) reply));
      channel(binaryMessenger, "addFileFromApp", api == null ? null : (args, reply) ->
          api.addFileFromApp((Result) reply));
      channel(binaryMessenger, "addFileFromSharing", api == null ? null : (args, reply) ->
          api.addFileFromSharing((Result) reply));
      channel(binaryMessenger, "removeAll", api == null ? null : (args, reply) ->
          api.removeAll((Result) reply));
      channel(binaryMessenger, "stopServer", api == null ? null : (args, reply) ->
          api.stopServer((Result) reply));
      channel(binaryMessenger, "getAdminUser", api == null ? null : (args, reply) ->
          api.getAdminUser((Result) reply));
      channel(binaryMessenger, "serverIsRunning", api == null ? null : (args, reply) ->
          reply.success(api.serverIsRunning()));
      channel(binaryMessenger, "removeById", api == null ? null : (args, reply) ->
          api.removeById((String) args.get(0), (Result) reply));
      channel(binaryMessenger, "findAll", api == null ? null : (args, reply) ->
          api.findAll((Result) reply));
      channel(binaryMessenger, "getServerList", api == null ? null : (args, reply) ->
          api.getServerList((Result) reply));
      channel(binaryMessenger, "initLibrary", api == null ? null : (args, reply) -> {
        api.initLibrary((String) args.get(0));
        reply.success(null);
      });
      channel(binaryMessenger, "initServerConfig", api == null ? null : (args, reply) -> {
        api.initServerConfig((String) args.get(0));
        reply.success(null);
      });
      channel(binaryMessenger, "selectFiles", api == null ? null : (args, reply) ->
          api.selectFiles((Boolean) args.get(0), (Result) reply));
      channel(binaryMessenger, "selectFolder", api == null ? null : (args, reply) ->
          api.selectFolder((Boolean) args.get(0), (Result) reply));
      channel(binaryMessenger, "startServer", api == null ? null : (args, reply) ->
          api.startServer((Result) reply));
      channel(binaryMessenger, "openDirectory", api == null ? null : (args, reply) -> {
        api.openDirectory((String) args.get(0));
        reply.success(null);
      });
    }

    /** One call of a method: its decoded arguments and the reply that answers the caller. */
    interface Handler {
      void handle(@NonNull ArrayList<Object> args, @NonNull Result<Object> reply);
    }

    /**
     * Registers the channel "dev.flutter.pigeon.NativeHostApi.<method>". The caller gets [result]
     * on success, or [code, message, details] when the method throws or answers an error.
     */
    static void channel(@NonNull BinaryMessenger binaryMessenger, @NonNull String method, @Nullable Handler handler) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.NativeHostApi." + method, getCodec());
      if (handler == null) {
        channel.setMessageHandler(null);
        return;
      }
      channel.setMessageHandler(
          (message, reply) -> {
            Result<Object> resultCallback =
                new Result<Object>() {
                  public void success(Object result) {
                    ArrayList<Object> wrapped = new ArrayList<Object>();
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                  }

                  public void error(Throwable error) {
                    reply.reply(wrapError(error));
                  }
                };
            try {
              handler.handle(message == null ? new ArrayList<Object>() : (ArrayList<Object>) message, resultCallback);
            } catch (Throwable exception) {
              resultCallback.error(exception);
            }
          });
    }
  }
}
