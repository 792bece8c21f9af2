/*
 * A way-number kit that shows the device's total memory in gigabytes and lets a new value be
 * entered. The entered value is stored as a float under "total_mem_G" in the VSPUtils MMKV store,
 * and the toast tells the user it applies after a process restart.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.utils.DeviceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetRamKit extends AbstractSetWayNumKit {
    @Override
    public String getWayNum() {
        // Rounds to one decimal place: 3.74 becomes 37.4, rounds to 37, then divides back to 3.7,
        // so the text shows "3.7G".
        float total=Math.round(DeviceUtils.totalMemG * 10f) / 10f;
        return total+"G";
    }

    @Override
    public void setWayNum(String text, Activity activity) {
        // Text with a G or g must contain digits, a dot, one digit, then the letter. The first
        // such run is kept without its letter, so "3.5G" saves 3.5. "12G" and "3.75G" do not match
        // and only show the error toast. Text without G or g is parsed as it stands.
        if(text.contains("G")||text.contains("g")){
            String regex = "\\d+\\.\\d[Gg]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            if(matcher.find()){
                text = matcher.group().substring(0,matcher.group().length() -1);
            }
            else{
                Toast.makeText(activity, "请输入正确的内存大小", Toast.LENGTH_LONG).show();
                return;
            }

        }
        float totalMemG = Float.parseFloat(text);
        VSPUtils.getInstance().getMMKV().putFloat("total_mem_G",totalMemG,43200);
        Toast.makeText(activity, "保存成功，重启进程生效", Toast.LENGTH_LONG).show();
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_ram;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }



}
