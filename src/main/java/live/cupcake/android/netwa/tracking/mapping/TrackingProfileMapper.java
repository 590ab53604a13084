/*
 * Turns server tracking-profile and package responses into domain models, and converts tracking
 * profiles to and from their stored entity form. Server responses are read defensively: each
 * missing field gets a default such as 0, an empty string, false, UNKNOWN or an empty list, and
 * the online and push flags count as set only when equal to 1. Status text is not taken from the
 * server or the entity but recomputed through TimeDomainService against the current time whenever
 * a profile is built. The Context supplies localized strings, the fallback status colour and the
 * default notification sound.
 */
package live.cupcake.android.netwa.tracking.mapping;

import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.content.ContextCompat;

import com.yanva.track.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.collections.CollectionsKt;

import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType;
import live.cupcake.android.netwa.time.domain.service.TimeDomainService;
import live.cupcake.android.netwa.tracking.mapping.entity.TrackingProfileEntity;
import live.cupcake.android.netwa.trackingProfiles.domain.model.PackagesInfo;
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone;
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile;
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.OnlineStatusColorResponse;
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.PackagesInfoResponse;
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.TrackingProfileListResponse;
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.TrackingProfileResponse;

/**
 * Converts API tracking profiles DTO to DTO used in application.
 */
public final class TrackingProfileMapper {

    private final Context context;
    private final TimeDomainService timeDomain;

    public TrackingProfileMapper(final Context context, final TimeDomainService timeDomain) {
        this.context = context;
        this.timeDomain = timeDomain;
    }

    /**
     * Converts VK, TG and WA as shown in API to SocialNetworkType enum.
     *
     * @param type Messenger type.
     * @return matching social network type, UNKNOWN otherwise.
     */
    private SocialNetworkType toSocialNetwork(final String type) {
        SocialNetworkType resultType = SocialNetworkType.UNKNOWN;
        // Matching is case-sensitive, so "vk" or any other code falls back to UNKNOWN; the caller
        // checks for null first, since switching on a null String throws NullPointerException.
        switch (type) {
            case "VK":
                resultType = SocialNetworkType.VK;
                break;
            case "WA":
                resultType = SocialNetworkType.WA;
                break;
            case "TG":
                resultType = SocialNetworkType.TG;
                break;
        }
        return resultType;
    }

    /**
     * Converts online status colour from strings to int colour
     */
    private int toArgbColor(final String alpha, final String red, final String green, final String blue) {
        // A single missing component discards all four and returns the portage colour resource
        // instead.
        if (alpha == null || red == null || green == null || blue == null) {
            // Return default colour
            return ContextCompat.getColor(this.context, R.color.portage);
        }
        double newAlpha = 0.0;
        if (alpha != null) {
            // Each component is a fraction scaled by 255 and truncated: "0.5" gives 127.5, then
            // 127, and "1" gives 255. A non-numeric string makes parseDouble throw
            // NumberFormatException, which is not caught here.
            newAlpha = Double.parseDouble(alpha);
        }
        newAlpha *= 255;
        double newRed = 0.0;
        if (red != null) {
            newRed = Double.parseDouble(red);
        }
        newRed *= 255;
        double newGreen = 0.0;
        if (green != null) {
            newGreen = Double.parseDouble(green);
        }
        newGreen *= 255;
        double newBlue = 0.0;
        if (blue != null) {
            newBlue = Double.parseDouble(blue);
        }
        newBlue *= 255;
        return Color.argb((int) newAlpha, (int) newRed, (int) newGreen, (int) newBlue);
    }

    /**
     * Represents API DTO in tracking profiles as a TrackingProfile.
     *
     * @param trackingProfile DTO as returned by API.
     * @return Tracking profile (one per messenger user).
     */
    private TrackingProfile toTrackingProfile(final TrackingProfileResponse trackingProfile) {
        long id = 0L;
        if (trackingProfile.getPid() != null)
            id = trackingProfile.getPid();
        String avatar = "";
        if (trackingProfile.getPhoto() != null)
            avatar = trackingProfile.getPhoto();
        boolean online = false;
        // Only the exact value 1 means online; null, 0 or 2 give false. The same rule applies to
        // needPush below.
        if (trackingProfile.getOnline() != null && trackingProfile.getOnline() == 1)
            online = true;
        boolean isPushEnabled = false;
        if (trackingProfile.getNeedPush() != null && trackingProfile.getNeedPush() == 1)
            isPushEnabled = true;
        // The status text uses the same online rule, a last-online time of 0 when absent, and the
        // current time.
        String statusText = timeDomain.getStatusText(trackingProfile.getOnline() != null
                        && trackingProfile.getOnline() == 1,
                (trackingProfile.getLastOnline() != null)
                        ? trackingProfile.getLastOnline()
                        : 0L,
                Calendar.getInstance());
        String name = "";
        if (trackingProfile.getName() != null)
            name = trackingProfile.getName();
        SocialNetworkType socialNetwork = SocialNetworkType.UNKNOWN;
        if (trackingProfile.getNetwork() != null) {
            socialNetwork = toSocialNetwork(trackingProfile.getNetwork());
        }
        String onlineStats = "";
        if (trackingProfile.getOnlineStats() != null) {
            onlineStats = trackingProfile.getOnlineStats();
        }
        // When the colour object itself is absent all four arguments are null, so the default
        // colour is used.
        int onlineStatusColor = toArgbColor(
                trackingProfile.getOnlineStatusColor() != null ? trackingProfile.getOnlineStatusColor().getAlpha() : null,
                trackingProfile.getOnlineStatusColor() != null ? trackingProfile.getOnlineStatusColor().getRed() : null,
                trackingProfile.getOnlineStatusColor() != null ? trackingProfile.getOnlineStatusColor().getGreen() : null,
                trackingProfile.getOnlineStatusColor() != null ? trackingProfile.getOnlineStatusColor().getBlue() : null
        );
        String profileId = "";
        if (trackingProfile.getProfileId() != null) {
            profileId = trackingProfile.getProfileId();
        }
        long lastOnline = 0L;
        if (trackingProfile.getLastOnline() != null) {
            lastOnline = trackingProfile.getLastOnline();
        }

        // Profiles from the server carry no ringtone, so each gets the localized default name with
        // the system's default notification sound URI.
        String defaultName = this.context.getString(R.string.tracking_profiles_default);
        String defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        Ringtone ringtone = new Ringtone(
                defaultName,
                defaultSound
        );

        // The last two arguments are the notification channel id and the position, in the order
        // fromEntity uses; here they are filled with an empty id and -1.
        return new TrackingProfile(
                id,
                socialNetwork,
                profileId,
                name,
                avatar,
                online,
                statusText,
                lastOnline,
                onlineStats,
                isPushEnabled,
                onlineStatusColor,
                ringtone,
                "", -1);
    }

    /**
     * Represents API DTO as a list of TrackingProfiles.
     *
     * @param response DTO as returned by API
     * @return List of trackingProfiles.
     */

    public final List<TrackingProfile> toTrackingProfiles(final TrackingProfileListResponse response) {
        final List<TrackingProfile> trackingProfileList;
        final List<TrackingProfileResponse> responseTrackingProfiles = response.getProfiles();
        if (responseTrackingProfiles != null) {
            // Sized to the response list's size (10 only for iterables that are not Collections)
            // and filled in response order.
            trackingProfileList = new ArrayList<TrackingProfile>(CollectionsKt.collectionSizeOrDefault(responseTrackingProfiles, 10));
            for (final TrackingProfileResponse profileItem : responseTrackingProfiles) {
                trackingProfileList.add(toTrackingProfile(profileItem));
            }
        } else {
            // A null list yields Kotlin's shared read-only empty list rather than a new ArrayList,
            // so adding to it throws UnsupportedOperationException.
            trackingProfileList = CollectionsKt.emptyList();
        }
        return trackingProfileList;
    }

    public final PackagesInfo toPackagesInfo(PackagesInfoResponse response) {
        List<String> relevant = response.getRelevant();
        // Each of the three lists is replaced by an empty one when null, so a PackagesInfo built
        // here never receives null lists.
        if (relevant == null) relevant = CollectionsKt.emptyList();
        List<String> deprecated = response.getDeprecated();
        if (deprecated == null) deprecated = CollectionsKt.emptyList();
        List<String> malware = response.getMalware();
        if (malware == null) malware = CollectionsKt.emptyList();
        return new PackagesInfo(
                relevant,
                deprecated,
                malware);
    }

    public final TrackingProfile fromEntity(final TrackingProfileEntity entity) {
        // The stored network name is turned back with valueOf, the inverse of name() in toEntity,
        // and a name outside the enum throws IllegalArgumentException. Status text is rebuilt from
        // the stored online flag and last-online time at the current moment.
        return new TrackingProfile(
                entity.getId(),
                SocialNetworkType.valueOf(entity.getSocialNetwork()),
                entity.getProfileId(),
                entity.getName(),
                entity.getAvatar(),
                entity.isOnline(),
                timeDomain.getStatusText(entity.isOnline(), entity.getLastOnline(), Calendar.getInstance()),
                entity.getLastOnline(),
                entity.getOnlineStats(),
                entity.isPushNotificationEnabled(),
                entity.getOnlineStatusColor(),
                entity.getRingtone(),
                entity.getNotificationChannelId(),
                entity.getPosition()
        );
    }

    public final TrackingProfileEntity toEntity(final TrackingProfile profile) {
        // All fields but the status text are stored, with the network saved as its enum name; the
        // argument order follows the entity constructor, placing the online flag after the channel
        // id, not the domain model's order.
        return new TrackingProfileEntity(
                profile.getId(),
                profile.getSocialNetwork().name(),
                profile.getProfileId(),
                profile.getName(),
                profile.getAvatar(),
                profile.getLastOnline(),
                profile.getOnlineStats(),
                profile.isPushNotificationEnabled(),
                profile.getOnlineStatusColor(),
                profile.getNotificationChannelId(),
                profile.isOnline(),
                profile.getPosition(),
                profile.getRingtone()
        );
    }


}
