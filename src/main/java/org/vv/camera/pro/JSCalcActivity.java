/*
 * Computes photographic depth of field from four choices and a typed subject distance, then shows
 * near and far limits, front and rear depth, hyperfocal distance and circle of confusion. Option
 * lists come from XML resources parsed on background threads. Each thread fills parallel
 * name/value arrays, then posts a message to a main-thread Handler that builds the spinner
 * adapters from them. Choosing a camera type reloads the circle-of-confusion list from a file
 * named after that type's id. Each spinner selection and each parsable distance edit stores its
 * value in a field and calls calc, which does nothing until circle of confusion, unit, focal
 * length and aperture are all set.
 */
package org.vv.camera.pro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.business.GDTBanner;
import org.vv.business.GDTNativeExpress;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class JSCalcActivity extends AppCompatActivity {


    /**
     * Camera type labels; a type's position becomes its adapter id, and loadParams reads
     * "<id>.xml", so this order decides which data file (0.xml to 4.xml) each label loads.
     */
    private static final String[] types = {"Digital SLRs", "Film", "Cinematography", "All digital cameras", "Circle of confusion"};
    /**
     * Display names for distance units, filled from string resources in onCreate in the same order
     * as unitValus (feet, inch, meter, centimeter); calc picks its unit label from here by the
     * chosen factor.
     */
    private static final String[] units = new String[4];

    /**
     * Message codes posted to handler by worker threads; LOAD_PARAMS_START reaches the callback
     * but does nothing there.
     */
    private static final int LOAD_PARAMS_START = 0x1000;
    private static final int LOAD_PARAMS_COMPLETE = 0x1001;
    private static final int LOAD_OTHERS = 0x1005;
    Spinner spType, spCoc, spFocal, spAperture, spUnit;
    ArrayAdapter<String> typeAdapter, cocAdapter, focalAdapter, apertureAdapter, unitAdapter;


    /**
     * Parallel arrays: the names are shown in a spinner and the value at the same index is parsed
     * as a float when chosen. names/values hold circle-of-confusion options, fl* focal lengths and
     * fn* apertures. Worker threads replace each array whole, and adapters are built from them
     * only after the matching message arrives.
     */
    private String[] names = new String[0];
    private String[] values = new String[0];
    private String[] flNames = new String[0];
    private String[] flValues = new String[0];
    private String[] fnNames = new String[0];
    private String[] fnValues = new String[0];

    /**
     * Meters per unit: feet, inch, meter, centimeter
     */
    private float[] unitValus = new float[]{0.3048F, 0.0254F, 1, 1 / 100F};
    EditText etFFL;

    /**
     * All inputs start at 0, which calc treats as unset and returns early; distance is kept in the
     * selected unit, and calc converts it to millimetres and back.
     */
    float coc = 0;//弥散圆直径
    float distance = 0;//对焦主体距离,
    float aperture = 0;//光圈
    float focal = 0;//焦距
    /**
     * Meters per selected distance unit, copied from unitValus by the unit spinner.
     */
    float unit = 0;//距离单位
    /**
     * Built while the activity is constructed on the main thread, so the callback runs there and
     * may touch views even though the messages come from worker threads.
     */
    Handler handler = new Handler(new MyHandlerCallback());


    /**
     * Turns worker messages into adapter updates: LOAD_PARAMS_COMPLETE rebuilds the
     * circle-of-confusion spinner from names, LOAD_OTHERS rebuilds the focal and aperture spinners
     * from flNames and fnNames.
     */
    class MyHandlerCallback implements Handler.Callback {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_PARAMS_START:
                    break;
                case LOAD_PARAMS_COMPLETE:
                    cocAdapter = new ArrayAdapter<String>(JSCalcActivity.this,
                            R.layout.spinner_item_0, names);
                    cocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spCoc.setAdapter(cocAdapter);
                    break;
                case LOAD_OTHERS:
                    focalAdapter = new ArrayAdapter<String>(JSCalcActivity.this,
                            R.layout.spinner_item_0, flNames);
                    apertureAdapter = new ArrayAdapter<String>(JSCalcActivity.this,
                            R.layout.spinner_item_0, fnNames);
                    focalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    apertureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spFocal.setAdapter(focalAdapter);
                    spAperture.setAdapter(apertureAdapter);
                    break;
            }
            return true;
        }
    }

    TextView tvFD, tvNearest, tvFarthest, tvTotalDepth, tvFrontDeep, tvAfterDepth, tvSuperDistance, tvCircleDiffusion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_calc);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回按钮可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spType = findViewById(R.id.sp0);
        spCoc = findViewById(R.id.sp1);
        spFocal = findViewById(R.id.sp2);
        spAperture = findViewById(R.id.sp3);
        spUnit = findViewById(R.id.sp4);

        etFFL = findViewById(R.id.et_ffl);
        etFFL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, or a number still being typed such as ".", keeps the previous
                // distance and skips recalculation.
                if (s == null || s.length() <= 0) {
                    return;
                }
                try {
                    distance = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Any parsed number reaches calc, including 0 or negatives; calc then skips the
                // near/far part and updates only hyperfocal distance and circle of confusion.
                calc();
            }
        });
        tvFD = findViewById(R.id.tv_fd);
        tvNearest = findViewById(R.id.tv_nearest);
        tvFarthest = findViewById(R.id.tv_farthest);
        tvTotalDepth = findViewById(R.id.tv_total_depth_of_field);
        tvFrontDeep = findViewById(R.id.tv_front_the_depth_of_field);
        tvAfterDepth = findViewById(R.id.tv_after_the_depth_of_field);
        tvSuperDistance = findViewById(R.id.tv_super_focal_distance);
        tvCircleDiffusion = findViewById(R.id.tv_circle_of_diffusion);

        //相机类型提供数据
        typeAdapter = new ArrayAdapter(this, R.layout.spinner_item_0, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);
        spType.setOnItemSelectedListener(new Spinner0SelectedListener());
        //弥散圆直径
        spCoc.setOnItemSelectedListener(new Spinner1SelectedListener());
        //焦距
        spFocal.setOnItemSelectedListener(new Spinner2SelectedListener());
        //光圈
        spAperture.setOnItemSelectedListener(new Spinner3SelectedListener());
        // Filled before unitAdapter is built; the array is static, so every new instance of this
        // activity rewrites the same four entries.
        units[0] = getString(R.string.unit_feet);
        units[1] = getString(R.string.unit_inch);
        units[2] = getString(R.string.unit_meter);
        units[3] = getString(R.string.unit_centimeter);
        unitAdapter = new ArrayAdapter(this, R.layout.spinner_item_0, units);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUnit.setOnItemSelectedListener(new Spinner4SelectedListener());
        spUnit.setAdapter(unitAdapter);

        // Picks up any text the layout preset, so calc has a distance before the first edit.
        if (etFFL.getText().toString().length() > 0) {
            distance = Float.parseFloat(etFFL.getText().toString());
        }
        // One worker reads the focal length list and then the aperture list; only after both
        // finish does LOAD_OTHERS let the handler read flNames and fnNames.
        final Thread others = new Thread(new Runnable() {
            @Override
            public void run() {
                readFLs();
                readFNs();
                handler.sendEmptyMessage(LOAD_OTHERS);
            }
        });
        others.start();


        GDTBanner banner = new GDTBanner(this);

        ViewGroup group = findViewById(R.id.ad_container);
        GDTNativeExpress expressAd = new GDTNativeExpress();
        expressAd.refreshAd(this, group);

    }


    /**
     * Called on each camera-type selection with the selected id, so type 2 reads "2.xml". Each
     * call starts a new thread, and the handler rebuilds the circle-of-confusion spinner when it
     * finishes.
     */
    private void loadParams(final long type) {
        handler.sendEmptyMessage(LOAD_PARAMS_START);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readParams(type + ".xml");
                handler.sendEmptyMessage(LOAD_PARAMS_COMPLETE);
            }
        });
        thread.start();
    }

    /**
     * Parses FN.xml from the classpath and copies each option element's name and value attributes,
     * in document order, into fnNames and fnValues. The arrays are sized to the option count, so a
     * file with no options gives empty arrays and an empty aperture spinner.
     */
    private void readFNs() {
        Document doc = null;

        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(getClass().getClassLoader().getResourceAsStream("org/vv/camera/data/FN.xml"));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Element element = doc.getDocumentElement();
        NodeList nodes = element.getElementsByTagName("option");
        int count = nodes.getLength();
        fnNames = new String[count];
        fnValues = new String[count];
        for (int i = 0; i < count; i++) {
            Element option = (Element) nodes.item(i);
            String name = option.getAttribute("name");
            String value = option.getAttribute("value");
            fnNames[i] = name;
            fnValues[i] = value;
        }
    }

    /**
     * Same parsing as readFNs for FL.xml; calc treats these focal values as millimetres.
     */
    private void readFLs() {
        Document doc = null;

        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(getClass().getClassLoader().getResourceAsStream("org/vv/camera/data/FL.xml"));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Element element = doc.getDocumentElement();
        NodeList nodes = element.getElementsByTagName("option");
        int count = nodes.getLength();
        flNames = new String[count];
        flValues = new String[count];
        for (int i = 0; i < count; i++) {
            Element option = (Element) nodes.item(i);
            String name = option.getAttribute("name");
            String value = option.getAttribute("value");
            flNames[i] = name;
            flValues[i] = value;
        }
    }

    /**
     * Same parsing for the circle-of-confusion file named by the caller under org/vv/camera/data/;
     * getElementsByTagName matches option elements at any depth below the root.
     */
    private void readParams(String name) {
        Document doc = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(getClass().getClassLoader().getResourceAsStream("org/vv/camera/data/" + name));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        Element element = doc.getDocumentElement();

        NodeList nodes = element.getElementsByTagName("option");
        int count = nodes.getLength();
        names = new String[count];
        values = new String[count];
        for (int i = 0; i < count; i++) {
            Element option = (Element) nodes.item(i);
            String opName = option.getAttribute("name");
            String opValue = option.getAttribute("value");
            names[i] = opName;
            values[i] = opValue;
        }
    }

    class Spinner0SelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            // For an ArrayAdapter the id equals the position, so it selects the file for the label
            // at that index of types.
            loadParams(id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * prepare for calculate
     */
    class Spinner1SelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            // id equals the position for an ArrayAdapter, so it indexes values, the array parallel
            // to the names this spinner shows; the value is a diameter in millimetres.
            coc = Float.parseFloat(values[(int) id]);
            calc();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class Spinner2SelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            // Indexes flValues, parallel to the flNames shown by this spinner.
            focal = Float.parseFloat(flValues[(int) id]);
            calc();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class Spinner3SelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            // Indexes fnValues, parallel to the fnNames shown by this spinner; the value is the
            // f-number used in the hyperfocal formula.
            aperture = Float.parseFloat(fnValues[(int) id]);
            calc();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class Spinner4SelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            // Indexes unitValus, whose order matches the units labels in the spinner.
            unit = unitValus[(int) id];
            calc();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * 超焦距(H)=焦距*焦距/(光圈系数*弥散圆直径)+焦距
     * 对焦距离 s
     * 近点 sn=s(H-f)/(H+s-2f)
     * 远点 sf=s(H-f)/(H-s)
     * 前景深 s-sn
     * 后景深 sf-s
     * 全景深 sf-sn
     */
    private void calc() {
        // Each input must be chosen first; these thresholds only reject the initial zeros, while
        // distance has its own test below.
        if (coc < 0.0001) {
            return;
        }
        if (unit < 0.001) {
            return;
        }
        if (focal < 0.0001) {
            return;
        }
        if (aperture < 0.0001) {
            return;
        }
        // Without a positive distance, only hyperfocal distance and circle of confusion are
        // refreshed; the near/far views keep their earlier texts.
        boolean doLensCalc = false;
        if (distance > 0) {
            doLensCalc = true;
        }
        float nearest = 0, farthest = 0, totalDepth = 0, front = 0, after = 0, front_percent = 0, after_percent = 0;
        // Hyperfocal distance in millimetres; for example focal 50, f/8 and 0.03 mm give 2500 /
        // 0.24 + 50 ≈ 10466.7 mm.
        float h = focal * focal / (coc * aperture) + focal;
        if (doLensCalc) {
            // Converts the field in place to millimetres; for 3 m this gives 3000, then sn ≈
            // 2337.9 and sf ≈ 4185.3 with the hyperfocal example above.
            distance = distance * 1000 * unit;
            float sn = distance * (h - focal) / (h + distance - 2 * focal);
            float sf = 0;
            // Focus at or beyond hyperfocal distance has no finite far limit, so 10,000,000 mm is
            // used; divided by a unit factor of at most 1 it is at least 10000, which the display
            // treats as infinity.
            if (h - distance <= 0.00001) {
                sf = 10000000;//10km
            } else {
                sf = distance * (h - focal) / (h - distance);
            }
            front = distance - sn;
            after = sf - distance;
            // Share of total depth in front of and behind focus; with the 3 m example, 662.1 /
            // 1847.4 gives 36% and 1185.3 / 1847.4 gives 64%.
            front_percent = (front) / (sf - sn) * 100;
            after_percent = (after) / (sf - sn) * 100;
            nearest = sn / 1000 / unit;
            farthest = sf / 1000 / unit;
            totalDepth = farthest - nearest;
            // Restores the field to the user's unit so the next call does not multiply it again.
            distance = distance / 1000 / unit;
        }
        float sup_distance = h / 1000 / this.unit;
        // Local label shadows the field; this.unit is still the factor. The thresholds fall
        // between the four factors: 1 gives meter, 0.01 centimeter, 0.0254 inch and 0.3048 feet.
        String unit = null;
        if (this.unit > 0.4) {
            unit = units[2];
        } else if (this.unit < 0.02) {
            unit = units[3];
        } else if (this.unit < 0.1) {
            unit = units[1];
        } else {
            unit = units[0];
        }
        // Values under 10 get two decimals, larger ones one; 10466.7 mm shows as 10.5 in meters
        // but 34.3 in feet.
        if (sup_distance < 10) {
            sup_distance = sup_distance * 100;
            tvSuperDistance.setText(String.valueOf(Math.round(sup_distance) / 100f) + " " + unit);
            String str = "对焦于超焦距处 " + String.valueOf(Math.round(sup_distance) / 100f) + " " + unit +
                    " 扩展景深从 " + (Math.round(sup_distance) / 200f) + " " + unit + " 到无穷远";
        } else {
            sup_distance = sup_distance * 10;
            tvSuperDistance.setText(String.valueOf(Math.round(sup_distance) / 10f) + " " + unit);
            String str = "对焦于超焦距处 " + String.valueOf(Math.round(sup_distance) / 10f) + " " + unit +
                    " 扩展景深从 " + (Math.round(sup_distance) / 20f) + " " + unit + " 到无穷远";
        }
        if (doLensCalc) {
            // Same rounding rule as the hyperfocal text, but the unit label is appended without a
            // space.
            if (distance < 10) {
                String str = "对焦主体之间的距离：" + Math.round(distance * 100) / 100f + unit;
                tvFD.setText(String.valueOf(Math.round(distance * 100) / 100f) + unit);
            } else {
                String str = "对焦主体之间的距离：" + Math.round(distance * 10) / 10f + unit;
                tvFD.setText(String.valueOf(Math.round(distance * 10) / 10f) + unit);
            }
            if (nearest < 10) {
                tvNearest.setText(String.valueOf(Math.round(nearest * 100) / 100f) + unit);
            } else {
                tvNearest.setText(String.valueOf(Math.round(nearest * 10) / 10f) + unit);
            }
            // A far limit of 10000 display units or more is shown as infinity, along with total
            // and rear depth.
            if (farthest < 10000) {
                if (farthest < 10) {
                    tvFarthest.setText(String.valueOf(Math.round(farthest * 100) / 100f) + unit);
                } else {
                    tvFarthest.setText(String.valueOf(Math.round(farthest * 10) / 10f) + unit);
                }
                if (totalDepth < 10) {
                    tvTotalDepth.setText(String.valueOf(Math.round(totalDepth * 100) / 100f) + unit);
                    // Front and rear depth are recomputed from the display-unit values, while the
                    // percentages come from the millimetre values.
                    tvFrontDeep.setText(String.valueOf(Math.round((distance - nearest) * 100) / 100f) + unit + "(" + Math.round(front_percent) + "%)");
                    tvAfterDepth.setText(String.valueOf(Math.round((farthest - distance) * 100) / 100f) + unit + "(" + Math.round(after_percent) + "%)");
                } else {
                    tvTotalDepth.setText(String.valueOf(Math.round(totalDepth * 10) / 10f) + unit);
                    tvFrontDeep.setText(String.valueOf(Math.round((distance - nearest) * 10) / 10f) + unit + "(" + Math.round(front_percent) + "%)");
                    tvAfterDepth.setText(String.valueOf(Math.round((farthest - distance) * 10) / 10f) + unit + "(" + Math.round(after_percent) + "%)");
                }
            } else {
                // With an infinite far limit, front depth uses one decimal and has no percentage.
                tvFarthest.setText(getString(R.string.infinity));
                tvTotalDepth.setText(getString(R.string.infinity));
                tvFrontDeep.setText(String.valueOf(Math.round((distance - nearest) * 10) / 10f) + unit);
                tvAfterDepth.setText(getString(R.string.infinity));
            }
        }

        // Shown in millimetres whatever distance unit is selected.
        String str = String.valueOf(coc) + " mm";
        tvCircleDiffusion.setText(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home leaves with the same slide animation as the back key.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes; repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
