package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Result contract chosen by code: 0 opens the photo picker for a PickRequest and gives back the
 * picked Uri (null when nothing was picked); 2 asks for the given permission and gives back whether
 * it is granted; 3 starts the given Intent, 4 the IntentSender of an UpdateIntentRequest. Both give
 * back the ActivityResult.
 */
public final class PermissionContract extends ActivityResultContract<Object, Object> {
    public final byte code;

    public PermissionContract(byte code) {
        this.code = code;
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        switch (code) {
            case 2:
                return new ActivityResultContracts.RequestPermission().createIntent(context, (String) input);
            case 0:
                PickRequest pick = (PickRequest) input;
                // The system photo picker where the platform has it, else the document picker.
                Intent pickIntent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? MediaStore.ACTION_PICK_IMAGES : Intent.ACTION_OPEN_DOCUMENT);
                return pickIntent.setType(pick.mediaType.mimeType);
            case 4:
                UpdateIntentRequest request = (UpdateIntentRequest) input;
                return new ActivityResultContracts.StartIntentSenderForResult().createIntent(context,
                        new IntentSenderRequest.Builder(request.intentSender).setFillInIntent(request.fillInIntent)
                                .setFlags(request.flagsValues, request.flagsMask).build());
            default:
                return (Intent) input;
        }
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        if (code == 2) {
            return new ActivityResultContracts.RequestPermission().parseResult(resultCode, intent);
        }
        if (code == 0) {
            return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        }
        return new ActivityResult(resultCode, intent);
    }
}
